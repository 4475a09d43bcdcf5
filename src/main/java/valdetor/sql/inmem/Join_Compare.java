package valdetor.sql.inmem;

import java.math.BigDecimal;
import java.util.Date;

import valdetor.util.NString;

/**
 * Compares two columns.
 */
public class Join_Compare
{
   /** LHS COLUMN */
   IColumn colLHS;
   /** RHS COLUMN */
   IColumn colRHS;
   
   /**
    * Create using LHS/RHS columns.
    * @param colLHS  LHS COLUMN
    * @param colRHS  RHS COLUMN
    */
   public Join_Compare(IColumn colLHS, IColumn colRHS)
   {
      this.colLHS = colLHS;
      this.colRHS = colRHS;
   }
   
   /**
    * Returns true if the values of the two columns match.
    * @param rowLHS   LHS ROW
    * @param rowRHS   RHS ROW
    * @return         TRUE IF THE VALUES MATCH
    */
   public boolean isMatch(IRow rowLHS, IRow rowRHS)
   {
      boolean b;
      // The LHS column type decides which getter is used on both sides; the RHS column is assumed
      // to hold the same type.
      switch ( colLHS.getColumnType() )
      {
         case IColumn.TYPE_DATE:
            b = isMatch(rowLHS.getDateValue(colLHS),rowRHS.getDateValue(colRHS));
            break;
         case IColumn.TYPE_INTEGER:
            b = isMatch(rowLHS.getIntegerValue(colLHS),rowRHS.getIntegerValue(colRHS));
            break;
         case IColumn.TYPE_NUMBER:
            b = isMatch(rowLHS.getNumberValue(colLHS),rowRHS.getNumberValue(colRHS));
            break;
         case IColumn.TYPE_STRING:
            b = isMatch(rowLHS.getStringValue(colLHS),rowRHS.getStringValue(colRHS));
            break;
         default:
            b = false;
            break;
      }
      return b;
   }
   
   boolean isMatch(String strLHS, String strRHS)
   {
      boolean b = false;
      // Null never matches, not even another null, as in SQL equality.
      if ( strLHS != null && strRHS != null )
      {
         b = NString.equals(strLHS, strRHS);
      }
      return b;
   }
   
   boolean isMatch(BigDecimal bdLHS, BigDecimal bdRHS)
   {
      boolean b = false;
      if ( bdLHS != null && bdRHS != null )
      {
         // BigDecimal.equals compares scale too, so 1.0 and 1.00 do not match.
         b = bdLHS.equals(bdRHS);
      }
      return b;
   }
   
   boolean isMatch(Integer nLHS, Integer nRHS)
   {
      boolean b = false;
      if ( nLHS != null && nRHS != null )
      {
         b = nLHS.equals(nRHS);
      }
      return b;
   }
   
   boolean isMatch(Date dateLHS, Date dateRHS)
   {
      boolean b = false;
      if ( dateLHS != null && dateRHS != null )
      {
         b = dateLHS.equals(dateRHS);
      }
      return b;
   }
}
