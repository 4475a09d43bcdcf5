package valdetor.sql.query;

/**
 * Date operand for conditions and assignments.
 */
public class Date implements IValue {

    java.util.Date date;

    /**
     * Keeps the caller's instance, not a copy, so later changes to it show through getDate.
     */
    public Date(java.util.Date date) {
        this.date = date;
    }

    public java.util.Date getDate() {
        return date;
    }

}
