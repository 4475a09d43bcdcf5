/*
 * Supplies the PostgreSQL connection settings, each with a fallback when the environment variable
 * is missing, plus helpers that open a raw connection, read a session's backend pid and kill a
 * backend.
 */
package valdetor.sql;

/**
 * The CI's PostgreSQL server, as .ci/run exports it.
 */
public class Pg {
   public static final String HOST = env("PGHOST", "127.0.0.1");
   /**
    * The port value carries the database after a slash, for example "5432/postgres", and is passed
    * to tryConnect as given.
    */
   public static final String PORT = env("PGPORT", "5432") + "/postgres";
   public static final String USER = env("PGUSER", "postgres");
   public static final String PASSWORD = env("PGPASSWORD", "");

   static String env(String strName, String strDefault) {
      String str = System.getenv(strName);
      return (str == null) ? strDefault : str;
   }

   public static java.sql.Connection connect() throws Exception {
      return RawConnect.getInstance().tryConnect("PostgreSQL", HOST, PORT, USER, PASSWORD, null);
   }

   public static int pid(java.sql.Connection conn) throws Exception {
      return SQL.getInt(conn, "SELECT pg_backend_pid()");
   }

   /**
    * Ends the session of the given backend from a second connection.
    */
   public static void terminate(int nPid) throws Exception {
      // The kill runs on a fresh connection, so the session being ended can be any other one,
      // including a pooled one.
      try (java.sql.Connection admin = connect();
           java.sql.PreparedStatement ps = admin.prepareStatement("SELECT pg_terminate_backend(?)")) {
         ps.setInt(1, nPid);
         ps.executeQuery().close();
         // The helper commits before closing, as the other helpers here do.
         admin.commit();
      }
   }
}
