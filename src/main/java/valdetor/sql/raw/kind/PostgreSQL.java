/*
 * Opens PostgreSQL connections through the driver, which is loaded by class name. It registers
 * PostgreSQLQuote for the driver's connection class on construction.
 */
package valdetor.sql.raw.kind;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import valdetor.sql.Quote;
import valdetor.sql.RawConnect_options;
import valdetor.sql.raw.IConnect;
import valdetor.sql.runsql.Jdbc;
import valdetor.util.BasicTableEncryption;

public class PostgreSQL implements IConnect {

   static final String strPostgreSQLDriverPrefix = "jdbc:postgresql:";
   static final String strPostgreSQLDriverClass = "org.postgresql.Driver";
   static final String strPostgreSQLConnection = "org.postgresql.jdbc.PgConnection";

   public PostgreSQL() {
      Quote.setFactory(strPostgreSQLConnection, new PostgreSQLQuote());
   }

   @Override
   public String getType() {
      return "PostgreSQL";
   }

   @Override
   public synchronized boolean isAvailable() {
      // Probes the class path on every call; unlike Oracle, the result is not cached.
      try {
         Class.forName(strPostgreSQLDriverClass);
         return true;
      } catch (ClassNotFoundException ex) {
         return false;
      }
   }

   @Override
   public Connection tryConnect(String strServer, String strPort, String strUser, String strPassword, RawConnect_options options) throws Exception {
      Class driverClass = Class.forName(strPostgreSQLDriverClass);
      Driver driver = (Driver) driverClass.newInstance();

      Properties props = new Properties();
      props.put("user", strUser);

      // Same $$ convention as Oracle: the marker is stripped and the rest is decrypted with key
      // set 17.
      if (strPassword.startsWith("$$")) {
         BasicTableEncryption bte = new BasicTableEncryption(17);
         strPassword = bte.decrypt(strPassword.substring(2));
      }

      props.put("password", strPassword);
      
      String url = strPostgreSQLDriverPrefix+"//"+strServer+":"+strPort;

      Connection conn = driver.connect(url, props);
      // Disable auto-commit when requested
      if (!options.getAutoCommit()) {
         conn.setAutoCommit(false);
      }

      return conn;
   }

   @Override
   public boolean isType(Connection conn) {
      String className = conn.getClass().getName();
      // Also accepts two istad.sql class names in addition to the driver's own connection class.
      return className.equals(strPostgreSQLConnection) || className.equals("istad.sql.ConnectionAutoReconnect") || className.equals("istad.sql.debug.Connection");
   }

   @Override
   public String[] getConnectionClassNames() {
      String[] names = {strPostgreSQLConnection};
      return names;
   }

   @Override
   public Jdbc getRunSQL() {
      // No PostgreSQL-specific runner is used; RawConnect.getRunSQL gets the plain Jdbc one.
      return new Jdbc();
   }
}
