package valdetor.sql.raw.kind;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import valdetor.sql.Quote;
import valdetor.sql.RawConnect_options;
import valdetor.sql.raw.IConnect;
import valdetor.sql.runsql.Jdbc;
import valdetor.util.BasicTableEncryption;

/**
 * Class to handle properly connecting to SQLServer via Microsoft's jdbc driver
 *
 */
public class SQLServer implements IConnect {

	static boolean bFirstLogging = true;
	final static String strMSSQLDriverClassMS = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	final static String strMSSQLDriverPrefixMS = "jdbc:sqlserver";
	final static String strMSSQLConnectionMS = "com.microsoft.sqlserver.jdbc.SQLServerConnection";
	static String strASAOEMAuthenticate = null;

	public SQLServer() {
		Quote.setFactory(strMSSQLConnectionMS, new SQLServerQuote());
	}

	public static void setAuthenticate(String str) {
		strASAOEMAuthenticate = str;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getType() {
		return "SQLServer";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isAvailable() {
		try {
			Class.forName(strMSSQLDriverClassMS);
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
		Properties props = new Properties();
		props.put("user", strUser);
		// A password beginning with $$ holds encoded text after the prefix, which is decoded
		// before it is placed in the properties.
		if (strPassword.startsWith("$$")) {
			BasicTableEncryption bte = new BasicTableEncryption(17);
			strPassword = bte.decrypt(strPassword.substring(2));
		}
		props.put("password", strPassword);
		Class<?> c = Class.forName(strMSSQLDriverClassMS);
		Driver d = (Driver) c.newInstance();

		// User and password are passed in the properties, not in the URL.
		String strConnect = strMSSQLDriverPrefixMS+"://"+strServer+":"+strPort;
		Connection conn = d.connect(strConnect, props);
		// Autocommit is left at the driver default unless the options turn it off.
		if (!options.getAutoCommit()) {
			conn.setAutoCommit(false);
		}
		return conn;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isType(Connection conn) {
		String strClass = conn.getClass().getName();
		// Only the exact driver connection class matches; wrapper classes are not recognised here.
		return strClass.equals(strMSSQLConnectionMS);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getConnectionClassNames() {
		String[] strs = { strMSSQLConnectionMS };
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
