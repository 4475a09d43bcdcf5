/*
 * Counts how often each kind of statement is reported by the parser, keyed by a short text such as
 * "Insert into table: " plus the table name. addExample bumps the count for its text and, after
 * every 1001 calls, logs all counts through dump. The counts are never reset, so each dump shows
 * running totals.
 */
package valdetor.sql.parser;

import java.util.HashMap;

import valdetor.sql.parser.definition.DeleteDefinition;
import valdetor.sql.parser.definition.InsertDefinition;
import valdetor.sql.parser.definition.TableDefinition;
import valdetor.sql.parser.definition.UpdateDefinition;
import valdetor.util.Debug;

public class Handler implements IHandler {
HashMap<String, Integer> hm=new HashMap<String, Integer>();
int nCount=0;

	/**
	 * nCount counts calls, not distinct texts; it reaches 1001 on the 1001st call, triggers a dump
	 * and restarts at 0.
	 */
	public void addExample(String str) {
		Integer i=hm.get(str);
		if ( i==null)
			hm.put(str, Integer.valueOf(1));
		else
			hm.put(str, Integer.valueOf(i.intValue()+1));

		nCount++;
		if ( nCount > 1000) {
			dump();
			nCount=0;
		}
	}

	/**
	 * Logs each text with its count, in the key order valdetor.util.HashMap.getAndSortKeys
	 * returns.
	 */
	public void dump() {
		for( String str : valdetor.util.HashMap.getAndSortKeys(hm)) {
			Debug.getInstance().log(str+"  "+hm.get(str));
		}
	}
	
	public void evaluateTable(TableDefinition table) throws Exception {
		addExample("Evaluate table: "+table.getTableName());
	}

	@Override
	public void evaluateInsert(InsertDefinition insert) throws Exception {
		addExample("Insert into table: "+insert.getTableName());
	}

	@Override
	public void evaluateUpdate(UpdateDefinition update) throws Exception {
		addExample("Update table: "+update.getTableName());
	}
	
	@Override
	public void evaluateDelete(DeleteDefinition delete) throws Exception {
		addExample("Delete table: "+delete.getTableName());
	}

	@Override 
	public void evaluateGO() throws Exception {
	}

	@Override 
	public void evaluateOnError(String str) throws Exception {
		addExample("ON ERROR "+str);
	}
	
	/**
	 * The version is logged at once and not counted.
	 */
	@Override 
	public void evaluateVersion(String str) throws Exception { 
		Debug.getInstance().log("VERSION "+str);
	}
}
