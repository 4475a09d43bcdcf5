/*
 * Opens connections through the driver class named below, loading it by name so it need not be on
 * the compile class path. Constructing an instance registers QuoteDefault for the driver's
 * connection class with Quote. tryConnect decodes a $$-prefixed password, splits the port argument
 * into database and port, and builds a URL carrying the credentials and options. It then runs the
 * optional authentication statement, which is the static field on Sybase, so
 * SAJDBC.setAuthenticate and Sybase.setAuthenticate set the same value for both classes.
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
 * Class to handle properly connecting to Sybase ASA via its jdbc driver.
 * We use reflection so compile does not expect the driver to be in the class path.
 *
 */
public class SAJDBC implements IConnect {

	final static String strSAJDBCDriverClass = "sybase.jdbc4.sqlanywhere.IDriver";
	final static String strSAJDBCDriverPrefix = "jdbc:sqlanywhere";
	final static String strSAJDBCConnection = "sybase.jdbc4.sqlanywhere.IConnection";

	public SAJDBC() {
		Quote.setFactory(strSAJDBCConnection, new QuoteDefault());
	}

	public static void setAuthenticate(String str) {
		Sybase.strASAOEMAuthenticate = str;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getType() {
		return "SAJDBC";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAvailable() {
		try {
			// Only checks that the driver class can be loaded; no connection is attempted.
			Class.forName(strSAJDBCDriverClass);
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
		String			strServer,
		String			strPort,
		String			strUser,
		String			strPassword,
		RawConnect_options options)
		throws Exception
	{
		Class<?> c = Class.forName(strSAJDBCDriverClass);
		Driver d = (Driver) c.newInstance();
		// A password beginning with $$ holds encoded text after the prefix, which is decoded
		// before use.
		if (strPassword.startsWith("$$")) {
			BasicTableEncryption bte = new BasicTableEncryption(17);
			strPassword = bte.decrypt(strPassword.substring(2));
		}
		String strDBN = null;
		String strPortN = null;
		// strPort has the form <database>@<port>
		String[] astr = NString.tokenize(strPort, "@");
		// For example, sales@2638 gives database sales and port 2638. Any other shape leaves both
		// null, and they are written into the URL as the text null.
		if (astr != null  &&  astr.length == 2) {
			strDBN = astr[0];
			strPortN = astr[1];
		}
		// The password goes into the URL and also into the properties below.
		String strUrl = strSAJDBCDriverPrefix + ":eng="+strDBN+";uid="+strUser+";pwd="+strPassword+";LINKS=tcpip(host="+strServer+";port="+strPortN+";DoBroadcast=None);";

		if (options.getApplicationName() != null)
			strUrl += "APP="+options.getApplicationName()+";";
		if (options.getConnectionName() != null)
			strUrl += "CON="+options.getConnectionName()+";";
		if (options.getCompress())
            strUrl += "Compress=YES;";
		if (options.getEncrypt())
            strUrl += "ENC=SIMPLE;";

		Properties props = new Properties();
		props.put("user", strUser);
		props.put("password", strPassword);
		Connection conn = d.connect(strUrl, props);
		if (!options.getAutoCommit())
			conn.setAutoCommit(false);
		// A failing authentication statement is logged, and the open connection is still returned.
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
		// Also accepts two wrapper connection class names, so wrapped connections are recognised
		// as this type.
		return strClass.equals(strSAJDBCConnection)  ||  strClass.equals("istad.sql.ConnectionAutoReconnect")
                            ||  strClass.equals("istad.sql.debug.Connection");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getConnectionClassNames() {
		String[] strs = { strSAJDBCConnection };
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
