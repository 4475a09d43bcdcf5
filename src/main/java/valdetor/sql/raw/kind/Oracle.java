/*
 * Opens Oracle thin-driver connections and registers OracleQuote for the driver's connection class
 * on construction. It probes for the driver only once per instance. Each new connection is set to
 * binary comparison, the same state that OracleQuote.endLiguisticCompare restores.
 */
package valdetor.sql.raw.kind;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.Statement;
import java.util.Properties;

import valdetor.sql.Quote;
import valdetor.sql.RawConnect_options;
import valdetor.sql.raw.IConnect;
import valdetor.sql.runsql.Jdbc;
import valdetor.util.BasicTableEncryption;

public class Oracle implements IConnect {
   static final String strOracleThinDriverClass = "oracle.jdbc.OracleDriver";
   static final String strOracleThinDriverPrefix = "jdbc:oracle:thin";
   static final String strOracleThinConnection = "oracle.jdbc.driver.T4CConnection";

   /**
    * bInitAvailable stays true until the first isAvailable call probes the driver; bAvailable then
    * holds the result for all later calls.
    */
   boolean bInitAvailable=true;
   boolean bAvailable=false;

   public Oracle() {
      Quote.setFactory(strOracleThinConnection, new OracleQuote());
   }

   @Override
   public String getType() {
      return "Oracle";
   }

   @Override
   public synchronized boolean isAvailable() {
      if (bInitAvailable) {
         try {
            Class.forName(strOracleThinDriverClass);
            bAvailable = true;
         } catch (ClassNotFoundException ex) {
            bAvailable = false;
         }
         bInitAvailable = false;
      }
      return bAvailable;
   }

   @Override
   public Connection tryConnect(String strServer, String strPort, String strUser, String strPassword, RawConnect_options options) throws Exception {
      Class driverClass = Class.forName(strOracleThinDriverClass);
      Driver driver = (Driver) driverClass.newInstance();

      Properties props = new Properties();
      props.put("user", strUser);

      // A password starting with $$ is treated as encrypted: the two marker characters are
      // stripped and the rest is decrypted with key set 17.
      if (strPassword.startsWith("$$")) {
         BasicTableEncryption bte = new BasicTableEncryption(17);
         strPassword = bte.decrypt(strPassword.substring(2));
      }

      props.put("password", strPassword);
     
      // Gives jdbc:oracle:thin:@server:port, with strPort used verbatim after the colon.
      String strURI = strOracleThinDriverPrefix+":@"+strServer+":"+strPort;

      Connection conn = driver.connect(strURI, props);
      // Disable auto-commit when requested
      if (!options.getAutoCommit()) {
         conn.setAutoCommit(false);
      }

      // Use binary comparison for the session
      try (Statement stmt = conn.createStatement()) {
         // An exception from this statement propagates out of tryConnect.
         stmt.execute("alter session set NLS_COMP=BINARY");
      }

      return conn;
   }

   @Override
   public boolean isType(Connection conn) {
      String className = conn.getClass().getName();
      // Also accepts two istad.sql class names in addition to the thin driver's own class.
      return className.equals(strOracleThinConnection) || className.equals("istad.sql.ConnectionAutoReconnect") || className.equals("istad.sql.debug.Connection");
   }

   @Override
   public String[] getConnectionClassNames() {
      // Only the driver's class is reported, so RawConnect.getRunSQL maps it to this connector, or
      // to OracleThin, which is registered later.
      String[] names = {strOracleThinConnection};
      return names;
   }

   @Override
   public Jdbc getRunSQL() {
      return new Jdbc();
   }
}
