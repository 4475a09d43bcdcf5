/*
 * Connects to an embedded Derby database. It registers the Derby Quote for its connection class as
 * soon as it is constructed, which RawConnect does before it checks isAvailable.
 */
package valdetor.sql.raw.kind;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

import valdetor.sql.RawConnect_options;
import valdetor.sql.raw.IConnect;
import valdetor.sql.raw.kind.derby.Quote;
import valdetor.sql.raw.kind.derby.RunSQL;
import valdetor.sql.runsql.Jdbc;

/**
 * Connection to an embedded Derby database.
 */
public class Derby implements IConnect {
   static final String strDerbyEmbeddedDriverClass = "org.apache.derby.jdbc.EmbeddedDriver";
   static final String strDerbyEmbeddedDriverPrefix = "jdbc:derby";
   /**
    * Class name of the connections this driver returns; it is used for the Quote factory, for
    * isType and for the getRunSQL lookup.
    */
   static final String strDerbyEmbeddedConnection = "org.apache.derby.impl.jdbc.EmbedConnection40";

   public Derby() {
      valdetor.sql.Quote.setFactory(strDerbyEmbeddedConnection, new Quote());
   }

   @Override
   public String getType() {
      return "Derby-Embedded";
   }

   @Override
   public boolean isAvailable() {
      try {
         Class.forName(strDerbyEmbeddedDriverClass);
         return true;
      } catch (ClassNotFoundException ex) {
         return false;
      }
   }

   @Override
   public Connection tryConnect(String strServer, String strPort, String strUser, String strPassword, RawConnect_options options) throws Exception {
      Class driverClass = Class.forName(strDerbyEmbeddedDriverClass);
      Driver driver = (Driver) driverClass.newInstance();

      Properties props = new Properties();
      // strServer is the database name or path, and create=true creates the database if it is
      // missing; port, user and password are not used, and options must not be null.
      Connection conn = driver.connect(strDerbyEmbeddedDriverPrefix + ":" + strServer + ";create=true", props);

      // Disable auto-commit when requested
      if (!options.getAutoCommit()) {
         conn.setAutoCommit(false);
      }

      return conn;
   }

   @Override
   public boolean isType(Connection conn) {
      // Exact class-name match, so connections of any other class give false.
      return conn.getClass().getName().equals(strDerbyEmbeddedConnection);
   }

   @Override
   public String[] getConnectionClassNames() {
      String[] names = {strDerbyEmbeddedConnection};
      return names;
   }

   @Override
   public Jdbc getRunSQL() {
      return new RunSQL();
   }
}
