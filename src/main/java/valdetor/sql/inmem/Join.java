package valdetor.sql.inmem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valdetor.sql.inmem.imc.InMemoryTable;
import valdetor.util.Debug;
import valdetor.util.NString;

/**
 * Minimal LEFT-OUTER join setup.
 */
public class Join
{
   /** LEFT HAND TABLE */
   ITable tableLHS;
   /** RIGHT HAND TABLE */
   ITable tableRHS;
   /** LIST OF MATCHES TO CHECK; IF EMPTY, NO MATCH MADE */
   List<Join_Compare> alMatches = new ArrayList<Join_Compare>();
   
   public Join(ITable tableLHS, ITable tableRHS)
   {
      this.tableLHS = tableLHS;
      this.tableRHS = tableRHS;
   }

   /**
    * Add an equiJoin match column; matches on display names.
    * @param strColumn DISPLAY NAME
    */
   public void addOn(String strColumn)
   {
      // Joins on a column with the same display name in both tables.
      addOn(strColumn,strColumn);
   }
   
   /**
    * Add an equiJoin match; matches on display names.
    * @param strLHS  MATCHING COLUMN DISPLAY NAME
    * @param strRHS  MATCHING COLUMN DISPLAY NAME
    */
   public void addOn(String strLHS, String strRHS)
   {
      IColumn colLHS = null;
      for (IColumn col : tableLHS.getColumns() )
      {
         if ( NString.equals(strLHS,col.getDisplayName()) )
         {
            colLHS = col;
            break;
         }
      }
      IColumn colRHS = null;
      for (IColumn col : tableRHS.getColumns() )
      {
         if ( NString.equals(strRHS,col.getDisplayName()) )
         {
            colRHS = col;
            break;
         }
      }
      // If either name is not found no rule is added, since the column overload drops null pairs.
      addOn(colLHS, colRHS);
   }
   
   /**
    * Adds an equiJoin match operation.
    * @param colLHS  LHS COLUMN
    * @param colRHS  RHS COLUMN
    */
   public void addOn(IColumn colLHS, IColumn colRHS)
   {
      if ( colLHS != null && colRHS != null )
      {
         alMatches.add(new Join_Compare(colLHS, colRHS));
      }
   }
   
   /**
    * Returns TRUE if row should be merged.
    * @param rowLHS   LHS ROW
    * @param rowRHS   RHS ROW
    * @return         FALSE IF ROW NOT TO BE JOINED
    */
   boolean isMatch(IRow rowLHS, IRow rowRHS)
   {
      // With no rules nothing matches, so an empty rule list never joins every row.
      boolean b = !alMatches.isEmpty();
      for (Join_Compare m : alMatches )
      {
         if ( !m.isMatch(rowLHS, rowRHS) )
         {
            b = false;
            break;
         }
      }
      return b;
   }
   
   /**
    * Left-outer join of LHS to RHS, returning LHS rows. If there is a match on all given 
    * rules, then the RHS is joined; if there is no match, then the columns are output as 
    * empty.
    * @return   RESULTANT TABLE
    */
   public ITable joinOuter()
   {
      InMemoryTable table = null;
      // Without any rules no table is built and null is returned.
      if ( alMatches.isEmpty() )
      {
         Debug.getInstance().log("JArraJoin.join(): no match list.");
      }
      else
      {
         /* MAKE TARGET */
         table = new InMemoryTable();
         /* MAKE COLUMNS */
         HashMap<String,IColumn> hm = new HashMap<String,IColumn>();
         String strLHS = "";
         // A non-blank table name prefixes the output column names, e.g. "orders.id".
         if ( !NString.isBlank(tableLHS.getTableName()) ) strLHS = tableLHS.getTableName()+".";
         for (IColumn col : tableLHS.getColumns() )
         {
            // A display name already taken by an LHS column is not added again for the RHS; the
            // RHS value then writes into the LHS column.
            if ( !hm.containsKey(col.getDisplayName()) )
            {
               IColumn colTable = table.newColumn(strLHS+col.getDisplayName(),col.getColumnType());
               hm.put(col.getDisplayName(),colTable);
            }
         }
         String strRHS = "";
         if ( !NString.isBlank(tableRHS.getTableName()) ) strRHS = tableRHS.getTableName()+".";
         for (IColumn col : tableRHS.getColumns() )
         {
            if ( !hm.containsKey(col.getDisplayName()) )
            {
               IColumn colTable = table.newColumn(strRHS+col.getDisplayName(),col.getColumnType());
               hm.put(col.getDisplayName(),colTable);
            }
         }
         /* MATCH AND MERGE LINES */
         for (int nRowLHS=0; nRowLHS<tableLHS.getRowCount(); nRowLHS++)
         {
            IRow rowLHS = tableLHS.getRow(nRowLHS);
            // Every LHS row yields exactly one output row, matched or not; unmatched RHS columns
            // stay unset.
            IRow rowTable = table.addRow();
            /* COPY LHS STUFF */
            for (IColumn col : tableLHS.getColumns() )
            {
               switch ( col.getColumnType() )
               {
                  case IColumn.TYPE_DATE:
                     rowTable.setDateValue(hm.get(col.getDisplayName()), rowLHS.getDateValue(col));
                     break;
                  case IColumn.TYPE_INTEGER:
                     rowTable.setIntegerValue(hm.get(col.getDisplayName()), rowLHS.getIntegerValue(col));
                     break;
                  case IColumn.TYPE_NUMBER:
                     rowTable.setNumberValue(hm.get(col.getDisplayName()), rowLHS.getNumberValue(col));
                     break;
                  case IColumn.TYPE_STRING:
                     rowTable.setStringValue(hm.get(col.getDisplayName()), rowLHS.getStringValue(col));
                     break;
               }
            }
            /* SEARCH FOR RHS AND COPY */
            for (int nRowRHS=0; nRowRHS<tableRHS.getRowCount(); nRowRHS++)
            {
               IRow rowRHS = tableRHS.getRow(nRowRHS);
               if ( isMatch(rowLHS, rowRHS) )
               {
                  /* MATCHED, COPY RIGHT-HAND */
                  for (IColumn col : tableRHS.getColumns() )
                  {
                     switch ( col.getColumnType() )
                     {
                        case IColumn.TYPE_DATE:
                           rowTable.setDateValue(hm.get(col.getDisplayName()), rowRHS.getDateValue(col));
                           break;
                        case IColumn.TYPE_INTEGER:
                           rowTable.setIntegerValue(hm.get(col.getDisplayName()), rowRHS.getIntegerValue(col));
                           break;
                        case IColumn.TYPE_NUMBER:
                           rowTable.setNumberValue(hm.get(col.getDisplayName()), rowRHS.getNumberValue(col));
                           break;
                        case IColumn.TYPE_STRING:
                           rowTable.setStringValue(hm.get(col.getDisplayName()), rowRHS.getStringValue(col));
                           break;
                     }
                  }
               }
            }
         }
      }
      return table;
   }
}
