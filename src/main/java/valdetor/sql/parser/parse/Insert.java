/*
 * Parses INSERT INTO table. As coded, only the table name is recorded, and every later token is
 * skipped until a GO word, which is left current for the caller. The other states read an optional
 * column list and a VALUES list, adding each name and value to the InsertDefinition as it is read.
 */
package valdetor.sql.parser.parse;

import java.io.StreamTokenizer;

import valdetor.sql.parser.definition.InsertDefinition;

public class Insert extends PartBase {
	static final int    STATE_READ              = 2000;
	static final int    STATE_READ_INTO         = 2001;
	static final int    STATE_READ_INTO_TABLE   = 2002;
	static final int    STATE_READ_COLUMN_LIST  = 2004;
	static final int    STATE_READ_COLUMN_NAME  = 2005;
	static final int    STATE_READ_VALUE_LIST   = 2006;
	static final int    STATE_READ_VALUE_NAME   = 2007;
	static final int    STATE_EXPECT_VALUES     = 2008;
	static final int    STATE_READ_VALUES       = 2009;
	static final int    STATE_READ_COLUMNS      = 2010;
	static final int    STATE_IGNORE            = 2100;

	int                 nState                  = STATE_READ;
	
	InsertDefinition    def;

	public Insert(StreamTokenizer st) {
		super(st);
	}

	public InsertDefinition getDefinition() {
		return this.def;
	}
	
	@Override
	protected void eval() throws Exception {
		switch (this.nState) {
		case STATE_READ:
			if (this.st.ttype == StreamTokenizer.TT_WORD) {
				if (this.st.sval.equalsIgnoreCase("into")) {
					accept();
					this.nState = STATE_READ_INTO;
				} else
					expected(this.st, "into");
			} else
				expected(this.st, "into");
			break;
			
		case STATE_READ_INTO:
			if (this.st.ttype == StreamTokenizer.TT_WORD) {
				this.def = new InsertDefinition(this.st.sval);
				accept();
				this.nState = STATE_READ_INTO_TABLE;
				// The rest of the statement is skipped up to "go".
				this.nState = STATE_IGNORE;
			} else
				expected(this.st, "table name");
			break;
			
		case STATE_READ_INTO_TABLE:
			// After the table name, '(' opens a column list, and VALUES goes straight to the value
			// list.
			if (this.st.ttype == '(') {
				this.nState = STATE_READ_COLUMNS;
				accept();
			} else if (this.st.ttype == StreamTokenizer.TT_WORD) {
				if (this.st.sval.equalsIgnoreCase("values")) {
					accept();
					this.nState = STATE_READ_VALUES;
				} else
					expected(this.st, "( or values");
			} else
				expected(this.st, "( or values");
			break;
			
		case STATE_READ_COLUMNS:
			// Column names, commas and ')' are taken in any order here; ')' returns to the state
			// that then expects VALUES.
			if (this.st.ttype == ')') {
				this.nState = STATE_READ_INTO_TABLE;
				accept();
			} else if (this.st.ttype == StreamTokenizer.TT_WORD  ||  this.st.ttype == '"') {
				this.def.addColumnName(this.st.sval);
				accept();
			} else if (this.st.ttype == ',') {
				accept();
			} else
				expected(this.st, ") or column name");
			break;
			
		case STATE_READ_COLUMN_LIST:
			// Quoted names, single-quoted text and numbers all count as names here; any other
			// token leaves both the state and the token unchanged.
			if (this.st.ttype == StreamTokenizer.TT_WORD  ||  this.st.ttype == '\''  ||  this.st.ttype == StreamTokenizer.TT_NUMBER  ||  this.st.ttype == '"') {
				this.def.addColumnName(this.st.sval);
				this.nState = STATE_READ_COLUMN_NAME;
				accept();
			}
			break;
			
		case STATE_READ_COLUMN_NAME:
			if (this.st.ttype == ',') {
				evalCreateColumn();
				accept();
				this.nState = STATE_READ_COLUMN_LIST;
			} else if (this.st.ttype == ')') {
				evalCreateColumn();
				accept();
				this.nState = STATE_EXPECT_VALUES;
			} else
				expected(this.st, "',' or ')'");
			break;				

		case STATE_EXPECT_VALUES:
			if (this.st.ttype == StreamTokenizer.TT_WORD) {
				if (this.st.sval.equalsIgnoreCase("values")) {
					accept();
					this.nState = STATE_READ_VALUES;
				} else
					expected(this.st, "values");
			}
			break;
			
		case STATE_READ_VALUES:
			if (this.st.ttype == '(') {
				this.nState = STATE_READ_VALUE_LIST;
				accept();
			} else
				expected(this.st, "'('");
			break;

		case STATE_READ_VALUE_LIST:
			// Numbers are stored as text built from the double nval, so 5 becomes "5.0"; words and
			// quoted strings store sval as it is.
			if (this.st.ttype == StreamTokenizer.TT_NUMBER) {
				this.def.addValue("" + this.st.nval);
				this.nState = STATE_READ_VALUE_NAME;
				accept();
			} else if (this.st.ttype == StreamTokenizer.TT_WORD  ||  this.st.ttype == '\''  ||  this.st.ttype == '"') {
				this.def.addValue(this.st.sval);
				this.nState = STATE_READ_VALUE_NAME;
				accept();
			}
			break;

		case STATE_READ_VALUE_NAME:
			if (this.st.ttype == ',') {
				evalCreateColumn();
				accept();
				this.nState = STATE_READ_VALUE_LIST;
			} else if (this.st != null  &&  this.st.sval != null  &&  this.st.sval.startsWith("x")) {
				accept();
			} else if (this.st.ttype == ')') {
				evalCreateColumn();
				// The ')' is consumed before parse sees the end flag, so the caller resumes after
				// the value list.
				endStatement();
				accept();
			} else {
				expected(this.st, "',' or ')'");
			}
			break;				

		case STATE_IGNORE:
			// GO is not accepted, so it remains the current token when parse returns.
			if (this.st.ttype == StreamTokenizer.TT_WORD  &&  this.st.sval.equalsIgnoreCase("go")) {
				endStatement();
			} else
				accept();
			break;
		}
	}

	void evalCreateColumn() {
	}
}
