/*
 * Receives the running row count from XMLDataExtractor every N rows; N of zero or less turns it
 * off.
 */
package valdetor.sql.xmls;

public interface IProgressCallback {
	public int getNotifyAfterCount();
	public void setRecordCount( int nCount );
}
