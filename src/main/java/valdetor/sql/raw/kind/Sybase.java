/*
 * Opens connections through the driver class named below, loaded by name so it need not be on the
 * compile class path. Constructing an instance registers QuoteDefault for the driver's connection
 * class with Quote. tryConnect decodes a $$-prefixed password and moves an optional service name
 * from the port argument into the properties. It then connects with a jdbc:sybase:Tds:server:port
 * URL and runs the optional authentication statement, whose static field SAJDBC also sets and
 * reads.
 */
package valdetor.sql.raw.kind;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.Statement;
import java.util.Properties;

import valdetor.sql.Quote;
import valdetor.sql.RawConnect_options;
import valdetor.sql.raw.IConnect;
import valdetor.sql.raw.QuoteDefault;
import valdetor.sql.runsql.Jdbc;
import valdetor.util.BasicTableEncryption;
import valdetor.util.Debug;
import valdetor.util.NString;

/**
 * Class to handle properly connecting to Sybase via its jdbc driver.
 * We use reflection so compile does not expect the driver to be in the class path.
 *
 */
public class Sybase implements IConnect {

	final static String strSybaseDriverPrefix = "jdbc:sybase:Tds";
	final static String strSybase4DriverClass = "com.sybase.jdbc4.jdbc.SybDriver";
	final static String strSybase4Connection = "com.sybase.jdbc4.jdbc.SybConnection";
	/**
	 * SQL run on each new connection when non-null. It is shared with SAJDBC, whose
	 * setAuthenticate writes it too.
	 */
	static String strASAOEMAuthenticate = null;

	public Sybase() {
		Quote.setFactory(strSybase4Connection, new QuoteDefault());
	}

	public static void setAuthenticate(String str) {
		strASAOEMAuthenticate = str;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getType() {
		return "Sybase";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized boolean isAvailable() {
		try {
			Class.forName(strSybase4DriverClass);
			return true;
		} catch (ClassNotFoundException ex) {
			return false;
		}
	}

	/**
	 * {@inheritDoc}
     */
	@Override
	public Connection tryConnect(
		String strServer,
		String strPort,
		String strUser,
		String strPassword,
		RawConnect_options options)
		throws Exception
	{
		Class<?>  c = Class.forName(strSybase4DriverClass);
		Driver d = (Driver) c.newInstance();
		Properties props = new Properties();
		props.put("user", strUser);
		// A password beginning with $$ holds encoded text after the prefix, which is decoded
		// before use.
		if (strPassword.startsWith("$$")) {
			BasicTableEncryption bte = new BasicTableEncryption(17);
			strPassword = bte.decrypt(strPassword.substring(2));
		}
		props.put("password", strPassword);
		String strPortN = strPort;
		// strPort may have the form <service>@<port>
		if (strPort.contains("@")) {
			String[] strs = NString.tokenize(strPort, "@");
			String strDBN = strs[0];
			strPortN = strs[1];
			props.put("SERVICENAME", strDBN);
		}
		if (options.getApplicationName() != null)
			props.put("APPLICATIONNAME", options.getApplicationName());
		String strUrl = strSybaseDriverPrefix+":"+strServer+":"+strPortN;
		Connection conn = d.connect(strUrl, props);
		if (!options.getAutoCommit())
			conn.setAutoCommit(false);
        // A failing statement is logged, and the connection is still returned.
        if (Sybase.strASAOEMAuthenticate != null) {
            try (Statement stmt = conn.createStatement()) {
                stmt.execute(Sybase.strASAOEMAuthenticate);
            } catch (Exception exAu) {
                // Well, it should work without auth.
                Debug.getInstance().log(exAu);
            }
        }
		return conn;
	}

	/**
	 * {@inheritDoc}
     */
	@Override
	public boolean isType(Connection conn) {
		String strClass = conn.getClass().getName();
		// Also accepts two wrapper connection class names, so wrapped connections are recognised.
		return strClass.equals(strSybase4Connection)  ||  strClass.equals("istad.sql.ConnectionAutoReconnect")
		||  strClass.equals("istad.sql.debug.Connection");
	}

	/**
	 * {@inheritDoc}
     */
	@Override
	public String[] getConnectionClassNames() {
		String[] strs = { strSybase4Connection };
		return strs;
	}

	/**
	 * {@inheritDoc}
     */
	@Override
	public Jdbc getRunSQL() {
		return new Jdbc();
	}
}
