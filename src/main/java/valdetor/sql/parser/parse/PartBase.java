/*
 * Base for the statement and clause parsers: parse calls the subclass's eval repeatedly on a
 * shared StreamTokenizer until eval calls endStatement or the input ends, then returns the current
 * token type.
 */
package valdetor.sql.parser.parse;

import java.io.IOException;
import java.io.StreamTokenizer;

public abstract class PartBase {
	StreamTokenizer st;
	boolean bEndStatement = false;
	
	public PartBase(StreamTokenizer st) {
		this.st = st;
	}
	
	protected void endStatement() {
		this.bEndStatement = true;
	}
	
	public int parse() throws Exception {
		// Each eval call must consume a token, change state, end or throw; a step that does none
		// of these repeats forever on the same token.
		while (!this.bEndStatement  &&  this.st.ttype != StreamTokenizer.TT_EOF)
			eval();
		
		return this.st.ttype;
	}
	
	protected void accept() throws IOException {
		this.st.nextToken();
	}
	
	abstract protected void eval() throws Exception;	
	
	protected void expected (StreamTokenizer st, String strExpected) throws Exception {
		throw new Exception ("Syntax error: Expected " + strExpected + " but found " + st.sval + " on line " + st.lineno());
	}
}
