/*
 * Callbacks that Parser makes as it recognizes statements, GO separators, ON ERROR choices
 * ("CONTINUE" or "FAIL") and the VERSION text. An exception thrown by any callback ends
 * Parser.parse and propagates out of it.
 */
package valdetor.sql.parser;

import valdetor.sql.parser.definition.DeleteDefinition;
import valdetor.sql.parser.definition.InsertDefinition;
import valdetor.sql.parser.definition.TableDefinition;
import valdetor.sql.parser.definition.UpdateDefinition;

public interface IHandler {
	public void evaluateTable(TableDefinition def) throws Exception;
	public void evaluateInsert(InsertDefinition def) throws Exception;
	public void evaluateUpdate(UpdateDefinition def) throws Exception;
	public void evaluateDelete(DeleteDefinition def) throws Exception;
	public void evaluateGO() throws Exception;
	public void evaluateOnError(String str) throws Exception;
	public void evaluateVersion(String str) throws Exception;
}
