package valdetor.sql.inmem;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents a row in an in-memory database. It holds a series of columns.
 */
public interface IRow
{
   /**
    * Returns a string.
    * @param col  COLUMN
    * @return     DATA
    */
   public String getStringValue(IColumn col);
   
   /**
    * Returns the column value as a BigDecimal.
    */
   public BigDecimal getNumberValue(IColumn col);
   
   /**
    * Returns the column value as an Integer.
    */
   public Integer getIntegerValue(IColumn col);
   
   /**
    * Returns the column value as a Date.
    */
   public Date getDateValue(IColumn col);
   /**
    * Sets the value to null
    * @param col  COLUMN TO SET
    */
   public void setNull(IColumn col);
   
   /**
    * Sets the typed value.
    * @param col  COLUMN
    * @param str  STRING VALUE
    */
   public void setStringValue(IColumn col, String str);
   /**
    * Sets the typed value.
    * @param col  COLUMN
    * @param n    INTEGER VALUE
    */
   public void setIntegerValue(IColumn col, Integer n);
   /**
    * Sets the typed value.
    * @param col  COLUMN
    * @param b    BIGDECIMAL VALUE
    */
   public void setNumberValue(IColumn col, BigDecimal b);
   /**
    * Sets the typed value.
    * @param col  COLUMN
    * @param date DATE VALUE
    */
   public void setDateValue(IColumn col, Date date);
}
