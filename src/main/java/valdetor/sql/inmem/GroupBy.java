/*
 * Builds a grouped summary table from a source table: callers first choose group columns and sum
 * columns by display name, glob pattern or column object, and then processGroupBy makes an
 * InMemoryTable. The output has one column per group column followed by one per sum column, each
 * with the source column's display name and type. Source rows are keyed by their group values, and
 * the first row seen with a key creates the output row and copies those values. Every row then
 * adds its sum-column values into its group's row, so groups appear in the order their keys first
 * occur.
 */
package valdetor.sql.inmem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valdetor.math.BDMath;
import valdetor.sql.inmem.imc.InMemoryTable;
import valdetor.util.NString;
import valdetor.util.StringGlobbing;

/**
 * Groups the rows of a table by the GROUP BY columns and aggregates the other columns.
 */
public class GroupBy
{
   /** AGGREGATION = SUM */
   public static final int AGGREGATE_SUM = 1;
   /** SOURCE TABLE */
   ITable table;
   /** GROUP-BY COLUMNS */
   List<IColumn> alGroupColumn = new ArrayList<IColumn>();
   /** AGGREGATE-BY COLUMNS */
   List<IColumn> alAggregateColumn = new ArrayList<IColumn>();
   /** AGGREGATE COLUMN ACTIONS */
   List<Integer> alAggregateAction = new ArrayList<Integer>();
   
   public GroupBy(ITable table)
   {
      this.table = table;
   }

   /**
    * Adds a group by column.
    * @return   GROUP-ON COLUMN
    */
   public IColumn addGroupOn(String strCol)
   {
      // Only the first column whose display name matches is added; with no match, nothing is added
      // and null is returned.
      IColumn colR = null;
      for (IColumn col : table.getColumns() )
      {
         if ( NString.equals(strCol,col.getDisplayName()) )
         {
            colR = col;
            addGroupOn(col);
            break;
         }
      }
      return colR;
   }
   
   public void addGroupOn(IColumn col)
   {
      alGroupColumn.add(col);
   }
   
   public void addSumColumn(String strCol)
   {
      // A name that matches no column is silently ignored.
      for (IColumn col : table.getColumns() )
      {
         if ( NString.equals(strCol,col.getDisplayName()) )
         {
            addSumColumn(col);
            break;
         }
      }
   }
   
   public void addSumColumn(IColumn col)
   {
      // The column and action lists grow together, so index nCol in processGroupBy pairs each
      // column with its action.
      alAggregateColumn.add(col);
      alAggregateAction.add(AGGREGATE_SUM);
   }
   
   /**
    * Sums all columns matching pattern.
    * @param strPattern  COLUMN GLOB'D MATCH ("*" OR "?")
    */
   public void addSumColumnsMatching(String strPattern)
   {
      // Columns are summed in table order.
      StringGlobbing sg = new StringGlobbing(strPattern);
      for (IColumn col : table.getColumns())
      {
         if ( sg.isMatch(col.getDisplayName()) ) addSumColumn(col);
      }
   }
   
   /**
    * Index all columns matching pattern and then sort.
    * @param strPattern  COLUMN GLOB'D MATCH ("*" OR "?")
    */
   public void addSumColumnsMatchingSorted(String strPattern)
   {
      StringGlobbing sg = new StringGlobbing(strPattern);
      // Keyed by display name, so columns sharing a name collapse to the last one seen; columns
      // are added in the key order getAndSortKeys returns.
      HashMap<String,IColumn> hmMatching = new HashMap<String,IColumn>();
      for (IColumn col : table.getColumns())
      {
         if ( sg.isMatch(col.getDisplayName()) ) hmMatching.put(col.getDisplayName(),col);
      }
      for (String strKey : valdetor.util.HashMap.getAndSortKeys(hmMatching))
      {
         addSumColumn(hmMatching.get(strKey));
      }
   }
   
   /**
    * Processes the grouping and returns the totaled table.
    * @return   RESULTANT TABLE
    */
   public ITable processGroupBy()
   {
      InMemoryTable tableR = new InMemoryTable();
      // Maps each source display name to its output column, so source rows are read with source
      // columns and written with output columns.
      HashMap<String,IColumn> hm = new HashMap<String,IColumn>();
      for (IColumn col : alGroupColumn )
      {
         IColumn colR = tableR.newColumn(col.getDisplayName(),col.getColumnType());
         hm.put(col.getDisplayName(),colR);
      }
      for (IColumn col : alAggregateColumn )
      {
         IColumn colR = tableR.newColumn(col.getDisplayName(),col.getColumnType());
         hm.put(col.getDisplayName(),colR);
      }
      HashMap<String,IRow> hmRows = new HashMap<String,IRow>();
      for (int nRow=0; nRow<table.getRowCount(); nRow++)
      {
         IRow row = table.getRow(nRow);
         // The key joins the group columns' string values with ":", e.g. region "A" and year 2020
         // give "A:2020". With no group columns the key stays null, and every row falls into a
         // single total row.
         String strKey = null;
         for (IColumn col : alGroupColumn )
         {
            if ( strKey == null ) strKey = "";
            else strKey += ":";
            strKey += row.getStringValue(col);
         }
         IRow rowTarget = hmRows.get(strKey);
         if ( rowTarget == null )
         {
            rowTarget = tableR.addRow();
            hmRows.put(strKey, rowTarget);
            for (IColumn col : alGroupColumn)
            {
               // Group values are copied according to their declared type; a column of any other
               // type is left unset in the output row.
               switch ( col.getColumnType() )
               {
                  case IColumn.TYPE_STRING:
                     rowTarget.setStringValue(hm.get(col.getDisplayName()), row.getStringValue(col));
                     break;
                  case IColumn.TYPE_INTEGER:
                     rowTarget.setIntegerValue(hm.get(col.getDisplayName()), row.getIntegerValue(col));
                     break;
                  case IColumn.TYPE_NUMBER:
                     rowTarget.setNumberValue(hm.get(col.getDisplayName()), row.getNumberValue(col));
                     break;
                  case IColumn.TYPE_DATE:
                     rowTarget.setDateValue(hm.get(col.getDisplayName()), row.getDateValue(col));
                     break;
               }
            }
         }
         /* AGGREGATE */
         for (int nCol=0; nCol<alAggregateColumn.size(); nCol++)
         {
            IColumn col = alAggregateColumn.get(nCol);
            // Only AGGREGATE_SUM is handled; any other action code leaves the target value
            // unchanged.
            switch ( alAggregateAction.get(nCol) )
            {
               case AGGREGATE_SUM:
                  // Sum columns are always read and written as numbers, whatever their declared
                  // type. Example: values 5 and 7 in the same group leave 12 in that group's row.
                  BigDecimal bd = rowTarget.getNumberValue(hm.get(col.getDisplayName()));
                  bd = BDMath.add(bd, row.getNumberValue(col));
                  rowTarget.setNumberValue(hm.get(col.getDisplayName()), bd);
                  break;
            }
         }
      }
      // The sums are finished only after every source row has been read, so the table is built
      // fresh on each call.
      return tableR;
   }
}
