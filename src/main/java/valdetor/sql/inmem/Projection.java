package valdetor.sql.inmem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import valdetor.util.NString;
import valdetor.util.StringGlobbing;

/**
 * Setup a PROJECTION of an inner subset of columns from a table.
 */
public class Projection implements ITable
{
   /** UNDERLYING TABLE FOR PROJECTION */
   ITable table;
   /** LIST OF INCLUDED COLUMNS */
   List<IColumn> alColumn = new ArrayList<IColumn>();
   /** DUMMY NAME */
   String strTableName;
   
   /**
    * Create over an underlying table.
    * @param table   UNDERLYING PROJECTED TABLE
    */
   public Projection(ITable table)
   {
      this.table = table;
   }

   public String getTableName()
   {
      // Null until setTableName is called; Join then adds no prefix.
      return strTableName;
   }

   public void setTableName(String name)
   {
      strTableName = name;
   }
   /**
    * Adds an included column. 
    * @param strColumn  DISPLAY NAME OF COLUMN
    * @return           ADDED COLUMN, OR NULL IF NOT FOUND
    */
   public IColumn addColumn(String strColumn)
   {
      IColumn colR = null;
      for (IColumn col : table.getColumns() )
      {
         // Every column name checked is printed to standard output.
         System.out.println(col.getDisplayName());
         if ( NString.equals(col.getDisplayName(), strColumn) )
         {
            colR = col;
            alColumn.add(col);
            break;
         }
      }
      return colR;
   }
   
   /**
    * Index all columns matching pattern and then sort.
    * @param strPattern  COLUMN GLOB'D MATCH ("*" OR "?")
    */
   public void addColumnsMatching(String strPattern)
   {
      StringGlobbing sg = new StringGlobbing(strPattern);
      HashMap<String,IColumn> hmMatching = new HashMap<String,IColumn>();
      for (IColumn col : table.getColumns())
      {
         // Matches are sorted by display name before being added; duplicate names keep only the
         // last column.
         if ( sg.isMatch(col.getDisplayName()) ) hmMatching.put(col.getDisplayName(),col);
      }
      for (String strKey : valdetor.util.HashMap.getAndSortKeys(hmMatching))
      {
         alColumn.add(hmMatching.get(strKey));
      }
   }
   
   public List<IColumn> getColumns()
   {
      // The live list is returned, so callers' changes alter the projection.
      return alColumn;
   }

   public IColumn getColumnByName(String name)
   {
      IColumn col = null;
      for (IColumn c : alColumn)
      {
         if ( NString.equals(name, c.getDisplayName()) )
         {
            col = c;
            break;
         }
      }
      return col;
   }

   /**
    * Rows are those of the underlying table; a row still holds every column, not just the
    * projected ones.
    */
   public int getRowCount()
   {
      return table.getRowCount();
   }

   public IRow getRow(int nRow)
   {
      return table.getRow(nRow);
   }
   
   public IRow addRow()
   {
      // Adds the row to the underlying table itself.
      return table.addRow();
   }
}
