/*
 * Parses a table body: the current token names the table, then '(' opens a list of entries
 * separated by ',' and closed by ')'. Each entry goes to a PrimaryKey or ColumnDefinition
 * sub-parser that shares this tokenizer and TableDefinition. Control returns here on the ',' or
 * ')' that the sub-parser leaves current.
 */
package valdetor.sql.parser.parse;

import java.io.StreamTokenizer;

import valdetor.sql.parser.definition.TableDefinition;

public class CreateTable extends PartBase {
	static final int    STATE_READ_TABLE        = 1002;
	static final int    STATE_READ_TABLE_NAME   = 1003;
	static final int    STATE_READ_COLUMN       = 1004;
	static final int    STATE_READ_COMMA        = 1005;

	int                 nState                  = STATE_READ_TABLE;

	TableDefinition     table                   = null;
	
	public CreateTable(StreamTokenizer st) {
		super(st);
	}

	@Override
	protected void eval() throws Exception {
		switch (this.nState) {
		case STATE_READ_TABLE:
			if (this.st.ttype == StreamTokenizer.TT_WORD) {
				this.table = new TableDefinition(this.st.sval);
				this.nState = STATE_READ_TABLE_NAME;
				accept();
			} else
				expected(this.st, "word");
			break;

		case STATE_READ_TABLE_NAME:
			if (this.st.ttype == '(') {
				accept();
				this.nState = STATE_READ_COLUMN;
			} else
				expected(this.st, "(");
			break;

		case STATE_READ_COLUMN:
			if (this.st.ttype != StreamTokenizer.TT_WORD  &&  this.st.ttype != '"')
				throw new Exception("Syntax error:" + this.st + " (missing primary key?)");

			// A PRIMARY KEY entry resolves against columns already added, so it must come after
			// the columns it names.
			if (this.st.sval.equalsIgnoreCase("primary")) {
				PrimaryKey pk = new PrimaryKey(this.st, this.table);
				pk.parse();
				this.nState = STATE_READ_COMMA;
			} else {
				ColumnDefinition cd = new ColumnDefinition(this.st, this.table);
				cd.parse();
				this.nState = STATE_READ_COMMA;
			}
			break;
			
		case STATE_READ_COMMA:
			if (this.st.ttype == ',') {
				accept();
				this.nState = STATE_READ_COLUMN;
			} else if (this.st.ttype == ')') {
				// The table's own ')' is consumed, so the caller continues on the token after it.
				accept();
				endStatement();
			} else
				expected(this.st, "',' or ')'");
			break;
		}
	}

	public TableDefinition getTable() {
		return this.table;
	}
}
