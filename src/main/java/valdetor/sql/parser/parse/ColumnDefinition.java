/*
 * Parses a single column definition as a token-driven state machine: a name, a data type, an
 * optional (precision[, scale]) part and an optional NULL or NOT NULL. It runs on the caller's
 * tokenizer, starting at the column name that is already current. It writes one entry into the
 * shared TableDefinition when the column ends. A PRIMARY word in the first position ends parsing
 * without adding anything.
 */
package valdetor.sql.parser.parse;

import java.io.StreamTokenizer;

import valdetor.sql.parser.definition.TableDefinition;
import valdetor.util.NString;

/**
 * Reads one column definition inside CREATE TABLE and adds it to the table when its terminating
 * comma, or the closing ')' of the table, is seen; either is left for the caller.
 */
public class ColumnDefinition extends PartBase {
	/**
	 * State codes only need to be distinct within this class.
	 */
	static final int    STATE_READ_COLUMN_LIST  = 2000;
	static final int    STATE_READ_COLUMN_NAME  = 2001;
	static final int    STATE_READ_DATA_TYPE    = 2002;
	static final int    STATE_READ_PRECISION    = 2003;
	static final int    STATE_READ_PRECISION_COMMA = 2004;
	static final int    STATE_READ_SCALE        = 2005;
	static final int    STATE_READ_SCALE_PAREN  = 2006;
	static final int    STATE_READ_NULL         = 2008;
	static final int    STATE_READ_COMMA        = 2009;

	int                 nState                  = STATE_READ_COLUMN_LIST;
	
	TableDefinition     table;
	String              strColumnName;
	String              strDataType;
	String              strPrecision;
	String              strScale;
	String              strNot;
	String              strNull;

	public ColumnDefinition(StreamTokenizer st, TableDefinition table) {
		super(st);
		this.table = table;
	}

	@Override
	protected void eval() throws Exception {
		switch (nState) {
		case STATE_READ_COLUMN_LIST:
			// A double-quoted name is accepted as well as a plain word; its text comes from sval
			// in both cases.
			if (this.st.ttype == StreamTokenizer.TT_WORD  ||  this.st.ttype == '"') {
				if (this.st.ttype == StreamTokenizer.TT_WORD  &&  this.st.sval.equalsIgnoreCase("primary"))
					endStatement(); // Stop - this is a primary key.
				else {
					this.strColumnName = this.st.sval;
					nState = STATE_READ_COLUMN_NAME;
				}
				accept();
			} else {
				expected(this.st, "word");
			}
			break;

		case STATE_READ_COLUMN_NAME:
			if (this.st.ttype == StreamTokenizer.TT_WORD) {
				this.strDataType= this.st.sval;
				this.nState = STATE_READ_DATA_TYPE;
				accept();
			} else {
				expected(this.st, "word");
			}
			break;

		case STATE_READ_DATA_TYPE:
			if (this.st.ttype == '(') {
				this.nState = STATE_READ_PRECISION;
				accept();
			} else if (this.st.ttype == StreamTokenizer.TT_WORD) {
				// Another word after the type, such as NOT or NULL, is not consumed here;
				// switching to the comma state lets that state evaluate the same token.
				this.nState = STATE_READ_COMMA;
			} else if (this.st.ttype == ','  ||  this.st.ttype == ')') {
				// A bare type followed by ',' or ')' ends the column with no precision or scale.
				this.evalCreateColumn();
			} else {
				expected(this.st, "'('");
			}
			break;
			
		case STATE_READ_PRECISION:
			if (this.st.ttype == StreamTokenizer.TT_NUMBER) {
				// nval is a double, so a precision of 10 is stored as "10.0"; getPrecision later
				// truncates it back to 10.
				this.strPrecision = "" + st.nval;
				this.nState = STATE_READ_PRECISION_COMMA;
				accept();
			} else {
				expected(this.st, "number");
			}
			break;

		case STATE_READ_PRECISION_COMMA:
			if (this.st.ttype == ',') {
				this.nState = STATE_READ_SCALE;
				accept();
			} else if (this.st.ttype == ')') {
				// A type with only a precision, like VARCHAR(20), closes here and moves on with
				// the scale left null.
				accept();
				this.nState = STATE_READ_COMMA;
			} else {
				expected(this.st, "',' or ')'");
			}
			break;

		case STATE_READ_SCALE:
			if (this.st.ttype == StreamTokenizer.TT_NUMBER) {
				this.strScale = "" + st.nval;
				this.nState = STATE_READ_SCALE_PAREN;
				accept();
			} else {
				expected(this.st, "number");
			}
			break;

		case STATE_READ_SCALE_PAREN:
			if (this.st.ttype == ')') {
				this.nState = STATE_READ_COMMA;
				accept();
			} else {
				expected(this.st, "')'");
			}
			break;

		case STATE_READ_NULL:
			// This state is only entered after NOT, so NOT NULL sets both markers.
			if (this.st.sval.equalsIgnoreCase("null")) {
				this.strNull = "NULL";
				this.nState = STATE_READ_COMMA;
				accept();
			} else {
				expected(this.st, "'NULL'");
			}
			break;

		case STATE_READ_COMMA:
			if (this.st.ttype == ','  ||  this.st.ttype == ')') {
				// The ',' or ')' is left unconsumed so the caller's comma state can accept it.
				this.evalCreateColumn();
			} else if (this.st.ttype == StreamTokenizer.TT_WORD  &&  this.st.sval.equalsIgnoreCase("not")) {
				this.strNot = "NOT";
				this.nState = STATE_READ_NULL;
				accept();
			} else if (this.st.ttype == StreamTokenizer.TT_WORD  &&  this.st.sval.equalsIgnoreCase("null")) {
				// A bare NULL records only the null marker, which leaves the column nullable.
				this.strNull = "NULL";
				this.nState = STATE_READ_COMMA;
				accept();
			} else {
				expected(this.st, "'NOT', 'NULL', ','");
			}
			break;
		}
	}

	void evalCreateColumn() {
		// Not-null needs both markers. For "amount DECIMAL(10,2) NOT NULL ," the precision is
		// "10.0" and the scale "2.0", NOT and NULL set both markers, and the ',' triggers this
		// call with bNotNull true.
		boolean bNotNull = NString.equals(this.strNot, "NOT")  &&  NString.equals(this.strNull, "NULL");
		
		this.table.addColumn(this.strColumnName, this.strDataType, this.strPrecision, this.strScale, bNotNull);
		this.endStatement();
	}
}
