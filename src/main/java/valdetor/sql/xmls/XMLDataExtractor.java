/*
 * Writes query results as XML-like text to a PrintStream. appendMatchingRowsInTable runs SELECT *
 * on a table with a caller-supplied tail clause, appendAllRows wraps each row in an element named
 * after the table, and appendOneRow writes one child element per column. Each column is sorted by
 * its type name into byte, date, numeric or string output. An optional field filter drops columns,
 * and an optional progress callback gets the row count at fixed intervals; both are read while
 * rows are written, so set them first.
 */
package valdetor.sql.xmls;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import valdetor.util.Internet;

public class XMLDataExtractor {
	IProgressCallback pc;
	IFieldFilter ff;
	/**
	 * Created by normalizeDate on the first date and reused for every later one.
	 */
	SimpleDateFormat sdf;

	public void setProgressCallback( IProgressCallback pc ) {
		this.pc = pc;
	}
	public void setFieldFilter( IFieldFilter ff ) {
		this.ff = ff;
	}

	protected void appendOneRow( String strTableName, PrintStream ps, ResultSet res ) throws SQLException {
		ResultSetMetaData md = res.getMetaData();

		// JDBC column indexes start at 1, so each lookup uses nCol+1.
		for( int nCol=0; nCol<md.getColumnCount(); nCol++ ) {
			String strValue;
			String strType = md.getColumnTypeName( nCol+1 );
			String strName = md.getColumnName( nCol+1 );
			if( ff == null || !ff.isSuppressedField( strTableName, strName ) ) {
				// When the driver gives no type name, one is chosen from the JDBC type code; any
				// code other than TIMESTAMP or NUMERIC becomes char and falls through to string
				// output.
				if( strType == null ) {
					switch( md.getColumnType( nCol+1 ) ) {
					case Types.TIMESTAMP:
						strType = "timestamp";
						break;
					case Types.NUMERIC:
						strType = "numeric";
						break;
					default:
						System.out.println( "UNKNOWN DBA TYPE: " + md.getColumnType( nCol+1 ) );
						strType = "char";
						break;
					}
				}
				ps.print( "<" );
				ps.print( strName );
				// The open tag is left unclosed so each branch can add NULL="1" before its TYPE
				// attribute and the closing bracket; a null int column named qty gives <qty
				// type='int'  NULL="1"  TYPE="NUMERIC"></qty>.
				ps.print( " type='" + strType + "' " );
					
				// Type names are compared ignoring case, so "VARBINARY" and "varbinary" take the
				// same branch.
				if( strType.compareToIgnoreCase( "image" ) == 0 
						|| strType.compareToIgnoreCase( "blob" ) == 0 
						|| strType.compareToIgnoreCase( "varbinary" ) == 0 
						|| strType.compareToIgnoreCase( "long binary" ) == 0 
						|| strType.compareToIgnoreCase( "inputstream" ) == 0 ) {
					byte[] b = res.getBytes( nCol+1 );
					if( b == null )
						ps.print( " NULL=\"1\" " );
					ps.print( " TYPE=\"BYTE\">" );
					if( b != null ) {
							Internet.normalizeByte( ps, b );
					}
				} else if( strType.compareToIgnoreCase( "datetime" ) == 0 
						|| strType.compareToIgnoreCase( "date" ) == 0 
						|| strType.compareToIgnoreCase( "timestamp" ) == 0 ) {
					java.util.Date date = res.getTimestamp( nCol+1 );
					if( date == null )
						ps.print( " NULL=\"1\" " );
					ps.print( " TYPE=\"DATE\">" );
					if( date != null ) {
						ps.print( normalizeDate( date ) );
					}
				} else if( strType.compareToIgnoreCase( "int" ) == 0 
						|| strType.compareToIgnoreCase( "numeric" ) == 0 
						|| strType.compareToIgnoreCase( "number" ) == 0 
						|| strType.compareToIgnoreCase( "DECIMAL" ) == 0 
						|| strType.compareToIgnoreCase( "bigdecimal" ) == 0 
						|| strType.compareToIgnoreCase( "LONG" ) == 0 ) {
					strValue = res.getString( nCol+1 );
					if( strValue == null )
						ps.print( " NULL=\"1\" " );
					ps.print( " TYPE=\"NUMERIC\">" );
					if( strValue != null ) {
						// Numeric text is trimmed and printed as is, while string values also pass
						// through Internet.normalize.
						strValue = strValue.trim();
						ps.print( strValue );
					}
				} else {
					strValue = res.getString( nCol+1 );
					if( strValue == null )
						ps.print( " NULL=\"1\" " );
					ps.print( " TYPE=\"STRING\">" );
					if( strValue != null ) {
						strValue = strValue.trim();
						ps.print( Internet.normalize( strValue ) );
					}
				}

				ps.print( "</" );
				ps.print( strName );
				ps.print( ">\n" );
			}
		}
	}
	
	public int appendAllRows( PrintStream ps, String strTable, ResultSet res ) throws SQLException {
		// Read once per call, so a null callback or a count of 0 means setRecordCount is never
		// called; with 100 it fires at rows 100, 200 and so on, and a last partial batch such as
		// row 250 is not reported.
		int nCallbackCount = pc == null ? 0 : pc.getNotifyAfterCount();
		int nCount = 0;
		while( res.next() ) {
			ps.print( "<" + strTable + ">\n" );
			appendOneRow( strTable, ps, res );
			ps.print( "</" + strTable + ">\n" );
			nCount++;
			if( nCallbackCount > 0 ) {
				if( nCount % nCallbackCount == 0 )
					pc.setRecordCount( nCount );
			}
		}		
		return nCount;
	}
	
	public int appendMatchingRowsInTable( PrintStream ps, Connection conn, String strTable, String strFilter ) throws SQLException {
		int nCount = 0;
		// Execute the select query and write out every matching row.
		String strQuery = " SELECT * "
				+ " FROM " + strTable + " " + strFilter;
		try( Statement stmt = conn.createStatement(); ResultSet res = stmt.executeQuery( strQuery ) ) {
			nCount = appendAllRows( ps, strTable, res );
		}
		return nCount;
	}
	protected String normalizeDate( java.util.Date date ) {
		 String str = null;
		 if( date != null ) {
			 if( sdf == null ) {
				 sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
				 // Year.month.day, then 24-hour time; S prints milliseconds unpadded, so 5 ms
				 // shows as .5 and 500 ms as .500.
				 sdf.applyPattern( "yyyy.MM.dd HH:mm:ss.S" );
			 }
			 str = sdf.format( date );
		 }
		return str;
	}
}
