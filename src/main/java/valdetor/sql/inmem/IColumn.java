package valdetor.sql.inmem;

/**
 * Represents a column of IRow values. 
 */
public interface IColumn
{
   /** COLUMN IS A STRING */
   public static final int TYPE_STRING  = 1;
   /** COLUMN IS AN INTEGER */
   public static final int TYPE_INTEGER = 2;
   /** COLUMN IS A NON-FLOAT NUMBER */
   public static final int TYPE_NUMBER  = 3;
   /** COLUMN IS A DATE  */
   public static final int TYPE_DATE    = 4;
   
   /**
    * Returns the display name.
    * @return   DISPLAY NAME
    */
   public String getDisplayName();
   
   /**
    * Sets the display name.
    * @param str   DISPLAY NAME
    */
   public void setDisplayName(String str);
   
   /**
    * Returns the data type.
    * @return   TYPE_XXXX
    */
   public int getColumnType();
}
