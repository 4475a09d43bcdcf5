/*
 * Parses DELETE FROM table and records just the table name in a DeleteDefinition. Every later
 * token is skipped until a GO word, which stays current for the caller.
 */
package valdetor.sql.parser.parse;

import java.io.StreamTokenizer;

import valdetor.sql.parser.definition.DeleteDefinition;

public class Delete extends PartBase {
	static final int    STATE_READ              = 2000;
	static final int    STATE_READ_TABLE        = 2002;
	static final int    STATE_READ_WHERE        = 2008;

	int                 nState                  = STATE_READ;
	
	DeleteDefinition    def;
	String              strColumnName;

	public Delete(StreamTokenizer st) {
		super(st);
	}

	public DeleteDefinition getDefinition() {
		return this.def;
	}
	
	@Override
	protected void eval() throws Exception {
		switch (this.nState) {
		case STATE_READ:
			// FROM is required before the table name; any other token is a syntax error.
			if (st.ttype == StreamTokenizer.TT_WORD) {
				if (st.sval.equalsIgnoreCase("from")) {
					accept();
					nState = STATE_READ_TABLE;
				} else
					expected(st, "from");
			} else
				expected(st, "from");
			break;
			
		case STATE_READ_TABLE:
			if (st.ttype == StreamTokenizer.TT_WORD) {
				this.def = new DeleteDefinition(st.sval);
				accept();
				this.nState = STATE_READ_WHERE;
			} else {
				expected(st, "table name");
			}
			break;
			
		case STATE_READ_WHERE:
			// Only a GO word ends the statement; without one, parse keeps accepting tokens until
			// end of input.
			if (st.ttype == StreamTokenizer.TT_WORD  &&  st.sval.equalsIgnoreCase("go")) {
				endStatement();
			} else
				accept();
			break;
		}
	}

	void evalCreateColumn() {
	}
}
