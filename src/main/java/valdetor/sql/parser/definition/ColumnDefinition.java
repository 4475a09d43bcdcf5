/*
 * Holds one parsed table column as raw strings plus a not-null flag, and converts precision and
 * scale to ints only when they are read.
 */
package valdetor.sql.parser.definition;

public class ColumnDefinition {
	String strName;
	String strType;
	String strScale;
	String strPrecision;
	boolean bNotNull;
	
	public ColumnDefinition (String strName, String strType, String strPrecision, String strScale, boolean bNotNull) {
		this.strName = strName;
		this.strType = strType;
		this.strScale = strScale;
		this.strPrecision = strPrecision;
		this.bNotNull = bNotNull;
	}

	public String getColumnName() {
		return this.strName;
	}

	public String getType() {
		return this.strType;
	}
	
	/**
	 * Parses the text as a double and truncates it, so "2.0" gives 2 and "2.9" gives 2; null or
	 * non-numeric text is caught and gives -1.
	 */
	public int getScale() {
		try {
			double d = Double.parseDouble(this.strScale);
			return (int) d;
		} catch (Exception ex) {
			return -1;
		}
	}
	
	public int getPrecision() {
		try {
			double d = Double.parseDouble(this.strPrecision);
			return (int) d;
		} catch (Exception ex) {
			return -1;
		}
	}
	
	public boolean isNotNull() {
		return this.bNotNull;
	}
}
