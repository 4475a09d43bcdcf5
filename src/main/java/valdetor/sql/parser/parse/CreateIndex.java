/*
 * Parses CREATE INDEX name ON table (col, ...), taking the token that is current when parse starts
 * as the index name. Each column name is only logged through Debug, and no definition object is
 * built. The closing ')' is consumed before parsing ends, so the caller resumes on the following
 * token.
 */
package valdetor.sql.parser.parse;

import java.io.StreamTokenizer;

import valdetor.util.Debug;

public class CreateIndex extends PartBase {
	static final int STATE_READ                 = 2000;
	static final int STATE_READ_NAME            = 2001;
	static final int STATE_READ_ON              = 2002;
	static final int STATE_READ_ON_TABLE        = 2003;
	static final int STATE_READ_COLUMN_LIST     = 2004;
	static final int STATE_READ_COLUMN_NAME     = 2005;

	int nState = STATE_READ;
	
	String strIndexName;
	String strTableName;
	String strColumnName;

	public CreateIndex(StreamTokenizer st) {
		super(st);
	}

	@Override
	protected void eval() throws Exception {
		switch (this.nState) {
		case STATE_READ:
			if (st.ttype == StreamTokenizer.TT_WORD) {
				strIndexName = st.sval;
				accept();
				nState = STATE_READ_NAME;
			} else
				expected(st, "index name");
			break;
			
		case STATE_READ_NAME:
			if (st.ttype == StreamTokenizer.TT_WORD) {
				// ON is matched case-insensitively; any other word or token is a syntax error.
				if (st.sval.equalsIgnoreCase("on")) {
					accept();
					nState = STATE_READ_ON;
				} else
					expected(st, "on");
			} else
				expected(st, "on");
			break;
			
		case STATE_READ_ON:
			if (st.ttype == StreamTokenizer.TT_WORD) {
				strTableName = st.sval;
				accept();
				nState = STATE_READ_ON_TABLE;
			} else
				expected(st, "table name");
			break;
			
		case STATE_READ_ON_TABLE:
			if (st.ttype == '(') {
				nState = STATE_READ_COLUMN_LIST;
				accept();
			} else
				expected(st, "word");
			break;
			
		// A column is a word or a quoted name; anything else is a syntax error.
		case STATE_READ_COLUMN_LIST:
			if (st.ttype == StreamTokenizer.TT_WORD  ||  st.ttype == '"') {
				strColumnName = st.sval;
				nState = STATE_READ_COLUMN_NAME;
				accept();
			} else
				expected(st, "column name");
			break;
			
		case STATE_READ_COLUMN_NAME:
			// Each column is logged when its ',' or ')' arrives, so a list of three names logs
			// three times.
			if (st.ttype == ',') {
				evalCreateColumn();
				accept();
				nState = STATE_READ_COLUMN_LIST;
			} else if (st.ttype == ')') {
				evalCreateColumn();
				// Ending before accept still consumes the ')', because accept runs in this same
				// step before parse checks the end flag.
				endStatement();
				accept();
			} else
				expected(st, "',' or ')'");
			break;				
		}
	}

	void evalCreateColumn() {
		Debug.getInstance().log("INDEX COLUMN: " + strColumnName);
	}
}
