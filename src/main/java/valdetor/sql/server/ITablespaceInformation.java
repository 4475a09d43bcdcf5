/*
 * Exposes only the name of one database storage area, such as a dbspace.
 */
package valdetor.sql.server;

public interface ITablespaceInformation
{
    public String getName();
}
