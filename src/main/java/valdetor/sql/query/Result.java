package valdetor.sql.query;

import java.math.BigDecimal;

///////////////////////////////////////////////////////////////////////////////
//
// Result
//
//      This is an abstract class that can be fetched from. Subclasses of
//      this abstract class support fetching and retrieving the results of
//      queries.
//
///////////////////////////////////////////////////////////////////////////////

public abstract class Result
{
//------------------------- Public Constants ----------------------------------
//------------------------- Private Variables ---------------------------------

    Select sel;
    
//------------------------- Constructors --------------------------------------

    public Result(Select sel)
    {
	this.sel = sel;
    }
    
//------------------------- Public Methods ------------------------------------

    abstract public boolean next() throws Exception;
    
    /**
     * Column numbers here start at 1, so column 1 is the first item in the selection list.
     */
    public Column getColumn(int nCol)
    {
	return sel.getColumnList().get(nCol - 1);
    }
    
    /**
     * Returns the 1-based position of the column, or -1 when no column matches. The match ignores
     * case and the search keeps going, so if two columns share the name, the last one wins. A null
     * name throws.
     */
    public int getColumnIndex(String strColumn)
    {
	int nCol = -1;
	int nColTest = 0;
	
	strColumn = strColumn.trim();

	for (Column c : sel.getColumnList())
	{
	    nColTest ++;
	    // Only the column name is compared, not the table, so two same-named columns from
	    // different tables cannot be told apart.
	    if (strColumn.equalsIgnoreCase(c.getColumn()))
	    {
		nCol = nColTest;
	    }
	}
	return nCol;
    }
    
    abstract public String getStringValue(int nCol) throws Exception;
    abstract public int getIntegerValue(int nCol) throws Exception;
    abstract public BigDecimal getBigDecimalValue(int nCol) throws Exception;
    abstract public byte[] getBinaryValue(int nCol) throws Exception;
    abstract public java.util.Date getDateValue(int nCol) throws Exception;
    abstract public void close() throws Exception;

//------------------------- Private Methods -----------------------------------
//------------------------- Private Classes -----------------------------------
}
