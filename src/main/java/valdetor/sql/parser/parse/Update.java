/*
 * Parses UPDATE by taking the current token as the table name and then moving straight to the
 * skipping state. The other states read SET col = value pairs and a WHERE clause, storing each
 * pair in the UpdateDefinition.
 */
package valdetor.sql.parser.parse;

import java.io.StreamTokenizer;

import valdetor.sql.parser.definition.UpdateDefinition;

/**
 * Only the table name is recorded; all SET and WHERE tokens are skipped without parsing until GO.
 */
public class Update extends PartBase {
	static final int    STATE_READ              = 2000;
	static final int    STATE_READ_TABLE        = 2001;
	static final int    STATE_READ_SET          = 2002;
	static final int    STATE_READ_SET_LIST     = 2003;
	static final int    STATE_READ_SET_EQUALS   = 2005;
	static final int    STATE_READ_SET_VALUE    = 2006;
	static final int    STATE_READ_SET_COMMA    = 2007;
	static final int    STATE_READ_WHERE        = 2008;

	int                 nState                  = STATE_READ;
	
	UpdateDefinition    def;
	String              strColumnName;

	public Update(StreamTokenizer st) {
		super(st);
	}

	public UpdateDefinition getDefinition() {
		return this.def;
	}
	
	@Override
	protected void eval() throws Exception {
		switch (this.nState) {
		case STATE_READ:
			// The first token seen by parse is taken as the table name, so it must be a word.
			if (st.ttype == StreamTokenizer.TT_WORD) {
				this.def = new UpdateDefinition(st.sval);
				accept();
				this.nState = STATE_READ_SET;
			} else
				expected(st, "table name");
			break;
			
		case STATE_READ_SET:
			// The rest of the statement is skipped; GO is left unconsumed so the caller sees it as
			// the current token.
			if (st.ttype == StreamTokenizer.TT_WORD  &&  st.sval.equalsIgnoreCase("go")) {
				endStatement();
			} else
				accept();
			break;
			
		case STATE_READ_SET_LIST:
			if (st.ttype == StreamTokenizer.TT_WORD) {
				// WHERE here ends the assignment list; any other word is taken as a column name.
				if (st.sval.equalsIgnoreCase("where")) {
					accept();
					this.nState = STATE_READ_WHERE;
				} else {
					this.strColumnName = st.sval;
					accept();
					this.nState = STATE_READ_SET_EQUALS;
				}
			} else
				expected(st, "column name or where");
			break;
			
		case STATE_READ_SET_EQUALS:
			if (st.ttype == '=') {
				this.nState = STATE_READ_SET_VALUE;
				accept();
			} else {
				expected(st, "'='");
			}
			break;				

		case STATE_READ_SET_VALUE:
			// Values may be words, quoted text or numbers; any other token leaves both the state
			// and the token unchanged.
			if (st.ttype == StreamTokenizer.TT_WORD  ||  st.ttype == '\''  ||  st.ttype == StreamTokenizer.TT_NUMBER) {
				this.def.addSet(this.strColumnName, st.sval);
				this.nState = STATE_READ_SET_COMMA;
				accept();
			}
			break;
			
		case STATE_READ_SET_COMMA:
			// After a value, ',' starts the next pair, and WHERE moves on to the condition.
			if (st.ttype == ',') {
				accept();
				this.nState = STATE_READ_SET_LIST;
			} else if (st.sval.equalsIgnoreCase("where")) {
				accept();
				this.nState = STATE_READ_WHERE;
			} else
				expected(st, "',' or 'where'");
			break;
			
		case STATE_READ_WHERE:
			// Every token is consumed and no end is signalled here, so only end of input stops
			// parse in this state.
			accept();
			break;
		}
	}

	void evalCreateColumn() {
	}
}
