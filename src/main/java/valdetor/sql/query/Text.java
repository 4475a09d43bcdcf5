/*
 * Wraps a string as a condition value, such as the right side of an equality.
 */
package valdetor.sql.query;

public class Text implements IValue {

    String strText;

    public Text(String strText) {
        this.strText = strText;
    }

    public String getText() {
        return strText;
    }

}
