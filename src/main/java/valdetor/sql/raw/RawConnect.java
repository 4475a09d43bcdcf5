/*
 * Chooses and drives the per-database connectors that implement IConnect. The constructor loads
 * each known connector class by name and registers the available ones in two maps. hm is keyed by
 * type name and used by tryConnect and isType; hmClass is keyed by JDBC connection class name and
 * used by getRunSQL. tryConnect resolves the type, lets the connector open the connection, and
 * then may run a configured statement on it. A later registration under an existing key replaces
 * the earlier one.
 */
package valdetor.sql.raw;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;

import valdetor.sql.IConnectionWrapper;
import valdetor.sql.RawConnect_options;
import valdetor.sql.SQL;
import valdetor.sql.runsql.Jdbc;
import valdetor.util.Debug;
import valdetor.util.NString;

public class RawConnect extends valdetor.sql.RawConnect {

   /**
    * Connectors keyed by getType(), for example PostgreSQL; it holds only those whose isAvailable
    * returned true.
    */
   HashMap<String, IConnect> hm = new HashMap<>();
   /**
    * Connectors keyed by each connection class name they report; Oracle and OracleThin report the
    * same name, so OracleThin, which is registered later, holds that entry.
    */
   HashMap<String, IConnect> hmClass = new HashMap<>();
   /**
    * Statement that tryConnect runs on each new connection when it is not blank.
    */
   String strConnectAutoQuery;

   public RawConnect() {
      // The order matters only for duplicate keys, because later entries overwrite earlier ones in
      // both maps.
      addType("valdetor.sql.raw.kind.Derby");
      addType("valdetor.sql.raw.kind.Sybase");
      addType("valdetor.sql.raw.kind.PostgreSQL");
      addType("valdetor.sql.raw.kind.SAJDBC");
      addType("valdetor.sql.raw.kind.Oracle");
      addType("valdetor.sql.raw.kind.OracleThin");
      // Hosted connections
      addType("valdetor.sql.raw.kind.Hosted");

      addType("valdetor.sql.raw.kind.SQLServer");
      addType("valdetor.sql.relay.snp.Cloud");
      addType("valdetor.sql.relay.snp.Relay");
   }

   public final boolean addType(String strClass) {
      boolean bLoaded = false;
      try {
         // Loading by name means a missing driver module does not break construction; a class that
         // loads but is not an IConnect is ignored, and the method returns false.
         Class clazz = getClass().getClassLoader().loadClass(strClass);
         Object instance = clazz.newInstance();
         if (instance instanceof IConnect) {
            IConnect ic = (IConnect)instance;
            addType(ic);
            bLoaded = true;
         }
      } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
         // ignore types that cannot be loaded
      }
      return bLoaded;
   }

   @Override
   public String[] getAvailable() {
      return valdetor.util.HashMap.getAndSortKeys(hm);
   }

   public void addType(IConnect icon) {
      // Unavailable connectors are left out of both maps, so tryConnect treats their type names as
      // unknown.
      if (icon.isAvailable()) {
         hm.put(icon.getType(), icon);
         for (String str : icon.getConnectionClassNames()) {
            hmClass.put(str, icon);
         }
      }
   }

   /**
    * Static, so only the first tryConnect in the process is logged, with the password masked.
    */
   static boolean bFirstLogging = true;

   @Override
   public void setConnectAutoQuery(String str) {
      strConnectAutoQuery = str;
   }

   /**
    * Attempts to connect using the supplied parameters
    *
    * @param strType     Connection type (see getAvailable())
    * @param strServer
    * @param strPort
    * @param strUser     Login user id
    * @param strPassword Login password
    * @param options     Connection options
    * @return SQLConnection object if the connection was successful, or null
    * otherwise
    * @throws Exception When there is an error while connecting to the
    *                   database.
    */
   @Override
   public Connection tryConnect(String strType, String strServer, String strPort, String strUser, String strPassword, RawConnect_options options) throws Exception {
      if (bFirstLogging) {
         bFirstLogging = false;
         Debug.getInstance().log("conn: " + strType + ", " + strServer + ", " + strPort + ", " + strUser + ", xxxx");
      }

      if (options == null) {
         options = new RawConnect_options();
      }

      // Falls back to the name with spaces removed, so Oracle Thin finds the OracleThin entry.
      IConnect icon = hm.get(strType);
      if (icon == null) {
         icon = hm.get(NString.removeChars(strType, " "));
      }

      if (icon == null) {
         throw new Exception("Unknown database connection type: " + strType);
      }

      // From here on, connectors always receive non-null options.
      Connection conn = icon.tryConnect(strServer, strPort, strUser, strPassword, options);

      // The auto-query is skipped for PostgreSQL, SQL Server and OracleThin connections
      if ((conn != null) && !NString.blank(strConnectAutoQuery)) {
         // For a plain connection, isType returns false when that type's connector is not
         // registered, so the statement then runs.
         if (!isType("PostgreSQL", conn) && !isType("SQLServer", conn) && !isType("OracleThin", conn)) {
            try (Statement stmt = conn.createStatement()) {
               stmt.execute(strConnectAutoQuery);
            }
         }
      }

      return conn;

   }

   @Override
   public boolean isType(String strType, Connection conn) {
      boolean bType = false;

      // A wrapper answers for itself by type name; any other connection is checked by the
      // connector registered under strType, and an unknown type gives false.
      if (conn instanceof IConnectionWrapper) {
         IConnectionWrapper w = (IConnectionWrapper)conn;
         bType = w.isWrapperFor(strType);
      } else {
         IConnect icon = hm.get(strType);
         if (icon != null) {
            bType = icon.isType(conn);
         }
      }

      return bType;
   }

   @Override
   public Jdbc getRunSQL(Connection conn) {
      // First tries the exact connection class; a wrapper is then asked about each registered
      // class name, and if several match, the last one visited in the map's iteration order wins.
      IConnect icon = hmClass.get(conn.getClass().getName());
      // check for unwrap
      if ((icon == null) && (conn instanceof IConnectionWrapper)) {
         IConnectionWrapper w = (IConnectionWrapper)conn;
         for (String className : hmClass.keySet()) {
            if (w.isWrapperFor(className)) {
               icon = hmClass.get(className);
            }
         }
      }
      if (icon != null) {
         return icon.getRunSQL();
      }
      // With no match, a plain Jdbc runner is returned; Hosted reports no class names, so it is
      // never chosen here.
      return new Jdbc();
   }

   /**
    * For testing only
    *
    * @param args
    */
   public static void main(String[] args) {
      // Connects to a local PostgreSQL server, whose port text also carries the database name, and
      // prints one value; failures are only logged.
      try {
         Connection conn = RawConnect.getInstance().tryConnect("PostgreSQL", "localhost", "5432/oasis", "oasis", "<password>", null);
         String result = SQL.getString(conn, "SELECT LIC_TO FROM CHSC_SOFTWARE");
         System.out.println("DB: "+result);
      } catch (Exception ex) {
         Debug.getInstance().log(ex);
      }
   }
}
