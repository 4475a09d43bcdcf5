/*
 * Registers the Oracle connector again under the type name OracleThin.
 */
package valdetor.sql.raw.kind;

public class OracleThin extends Oracle {
   public OracleThin() {      
   }

   @Override
   public String getType() {
      return "OracleThin";
   }
}
