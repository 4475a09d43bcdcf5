/*
 * Holds a table name and an optional alias. The one-argument constructor leaves the alias null,
 * and Select ordering then falls back to the name.
 */
package valdetor.sql.query;

public class Table {

    String strTableName;
    String strAlias;

    public Table(String strTableName) {
        this.strTableName = strTableName;
    }

    public Table(String strTableName, String strAlias) {
        this.strTableName = strTableName;
        this.strAlias = strAlias;
    }

    public String getTableName() {
        return strTableName;
    }

    public String getAlias() {
        return strAlias;
    }

}
