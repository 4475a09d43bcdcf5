package valdetor.sql.inmem;

import java.util.List;

/**
 * Represents a table containing rows of columns.
 */
public interface ITable
{
   /**
    * Returns the name of the table.
    * @return   NAME OF TABLE (CREATED AS JOIN OR ALIAS)
    */
   public String getTableName();
   /**
    * Sets the name used as a column prefix by Join.
    */
   public void setTableName(String str);
   /**
    * Returns the list of IColumn.
    * @return   COLUMNS
    */
   public List<IColumn> getColumns();
   /**
    * Returns the column with matching name (alias or display name).
    * @param str   MATCH NAME
    * @return      IColumn MATCHING NAME
    */
   public IColumn getColumnByName(String str);
   /**
    * Returns the number of rows.
    * @return   NUMBER OF ROWS
    */
   public int getRowCount();
   /**
    * Get the iteratable row for a given index.
    * @param nRow     ROW NUMBER: 0..(n-1)
    * @return         ROW
    */
   public IRow getRow(int nRow);
   /**
    * Adds a row to the tabel. 
    * @return   IRow
    */
   public IRow addRow();
}
