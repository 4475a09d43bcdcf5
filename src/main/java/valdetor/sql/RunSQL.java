/*
 * Adds an error policy and a logging switch to the parser Handler for statement runners; both
 * start on (fail on error, log).
 */
package valdetor.sql;

import valdetor.sql.parser.Handler;
import valdetor.sql.parser.sql.CreateTable;

public abstract class RunSQL extends Handler
{
    boolean bOnErrorFail = true;
    boolean bDoLogging = true;
    public boolean isOnErrorFail() {
        return bOnErrorFail;
    }

    public void setLogging(boolean b) {
        bDoLogging = b;
    }

    public boolean isLogging() {
        return bDoLogging;
    }

    @Override
    public void evaluateOnError(String str) {
        // Only the exact, case-sensitive text CONTINUE turns fail-on-error off; any other text
        // turns it back on, and a null argument throws NullPointerException.
        if (str.equals("CONTINUE")) {
            bOnErrorFail = false;
        }
        else {
            bOnErrorFail = true;
        }
    } 

    /**
     * Returns a new CreateTable on each call.
     */
    public CreateTable getCreateTable() {
        return new CreateTable();
    }
}
