/*
 * Parses PRIMARY KEY (col, ...) inside CREATE TABLE and resolves each listed column against the
 * shared TableDefinition as soon as its ',' or ')' is read. The closing ')' is consumed, so the
 * caller resumes on the next entry separator.
 */
package valdetor.sql.parser.parse;

import java.io.StreamTokenizer;

import valdetor.sql.parser.definition.TableDefinition;

public class PrimaryKey extends PartBase {
	static final int    STATE_READ              = 2000;
	static final int    STATE_READ_PRIMARY      = 2001;
	static final int    STATE_READ_PRIMARY_KEY  = 2002;
	static final int    STATE_READ_COLUMN_LIST  = 2003;
	static final int    STATE_READ_COLUMN_NAME  = 2004;

	int                 nState                  = STATE_READ;
	
	TableDefinition     table;
	String              strColumnName;

	public PrimaryKey(StreamTokenizer st, TableDefinition table) {
		super(st);
		this.table = table;
	}

	@Override
	protected void eval() throws Exception {
		switch (this.nState) {
		case STATE_READ:
			if (st.ttype == StreamTokenizer.TT_WORD) {
				// Any word is consumed, but only PRIMARY advances the state, so leading words
				// other than PRIMARY are passed over.
				if (st.sval.equalsIgnoreCase("primary"))
					this.nState = STATE_READ_PRIMARY;
				accept();
			} else
				expected(st, "'PRIMARY'");
			break;
			
		case STATE_READ_PRIMARY:
			if (st.ttype == StreamTokenizer.TT_WORD) {
				// Likewise only KEY advances the state; other words are consumed and skipped.
				if (st.sval.equalsIgnoreCase("key"))
					this.nState = STATE_READ_PRIMARY_KEY;
				accept();
			} else
				expected(st, "'KEY'");
			break;
			
		case STATE_READ_PRIMARY_KEY:
			if (st.ttype == '(') {
				this.nState = STATE_READ_COLUMN_LIST;
				accept();
			} else
				expected(st, "word");
			break;
			
		case STATE_READ_COLUMN_LIST:
			if (st.ttype == StreamTokenizer.TT_WORD  ||  st.ttype == '"') {
				this.strColumnName = st.sval;
				this.nState = STATE_READ_COLUMN_NAME;
				accept();
			} else
				expected(st, "column name");
			break;
			
		case STATE_READ_COLUMN_NAME:
			if (st.ttype == ',') {
				evalCreateColumn();
				accept();
				this.nState = STATE_READ_COLUMN_LIST;
			} else if (st.ttype == ')') {
				evalCreateColumn();
				endStatement();
				accept();
			} else
				expected(st, "',' or ')'");
			break;				
		}
	}

	void evalCreateColumn() throws Exception {
		// Throws when the name matches no column already added, which aborts the whole CREATE
		// TABLE parse; "(id)" works only if an id column was declared earlier.
		this.table.addPKColumn(this.strColumnName);
	}
}
