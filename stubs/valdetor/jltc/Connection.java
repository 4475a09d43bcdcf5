/*
 * STAND-IN for the database result cache connection. A result cache would outgrow its one caller
 * (valdetor.sql.ConnectionPool with setDBCache(true)): this one keeps no cache and passes every
 * call through the project's delegating wrapper.
 */
package valdetor.jltc;

import valdetor.sql.ConnectionCommitLimiter;

public class Connection extends ConnectionCommitLimiter {

   String strKey;

   public Connection(String strKey, java.sql.Connection conn) {
      super(conn);
      this.strKey = strKey;
   }
}
