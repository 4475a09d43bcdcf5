/*
 * Implemented by wrapping connections; Quote matches registered class names through isWrapperFor.
 */
package valdetor.sql;

import java.sql.Connection;

public interface IConnectionWrapper {

    public boolean isWrapperFor(String iface);
    public Connection getRealConnection();
}
