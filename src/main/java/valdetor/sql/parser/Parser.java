/*
 * Reads a whole SQL script into memory, removes line comments, tokenizes it with StreamTokenizer
 * and walks the tokens as a state machine kept in nState, reporting each recognized statement to
 * the IHandler. INSERT, UPDATE, DELETE, CREATE TABLE and CREATE INDEX are handed to statement
 * parsers that read from the same tokenizer field st. DROP, ALTER, SET, BEGIN, COMMIT and CREATE
 * VARIABLE are skipped up to the next GO. An unexpected token throws through expected and ends the
 * parse.
 */
package valdetor.sql.parser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.StringWriter;

import valdetor.sql.parser.parse.CreateIndex;
import valdetor.sql.parser.parse.CreateTable;
import valdetor.sql.parser.parse.Delete;
import valdetor.sql.parser.parse.Insert;
import valdetor.sql.parser.parse.Update;
import valdetor.util.Debug;

public class Parser {
/**
 * Only STATE_BASE dispatches on a statement keyword; each other state expects the tokens that
 * follow one.
 */
static final int STATE_BASE=0;
static final int STATE_READ_CREATE=1001;
static final int STATE_READ_ON=1002;
static final int STATE_READ_ON_ERROR=1003;
static final int STATE_READ_VERSION=1004;
static final int STATE_READ_BEGIN=1005;
static final int STATE_READ_SET=1006;
static final int STATE_READ_COMMIT=1007;
static final int STATE_CREATE_VARIABLE=1008;
static final int STATE_READ_DROP=1009;
static final int STATE_READ_ALTER=1010;


/**
 * Replaced by each call to parse and read by the statement parsers, so it holds the tokenizer of
 * the parse in progress.
 */
StreamTokenizer st;
IHandler handler;

	public Parser(IHandler h) {
		super();
		this.handler=h;
	}

	/**
	 * The token type is discarded; callers read st.ttype and st.sval after the call.
	 */
	protected void accept() throws IOException {
		st.nextToken();
	}

	public void parse(File file) throws Exception {
		// try-with-resources closes the file even when parsing throws.
		try (FileReader fr=new FileReader(file)) {
			parse(fr);
		}
	}

	public void parse(Reader fr) throws Exception {
		int nState=STATE_BASE;
		
		// "--" starts a comment to the end of the line, outside quotes and block comments; it is
		// taken out here, so a minus sign stays and a negative number is read as a number.
		StringWriter sw = new StringWriter();
		// The whole script is read before tokenizing, because comment removal works on the full
		// text.
		fr.transferTo(sw);
		String strScript = sw.toString().replaceAll("('[^'\\n]*'?|\"[^\"\\n]*\"?|/\\*(?s:.*?)\\*/)|--[^\\n]*", "$1");

		st = new StreamTokenizer(new StringReader(strScript));
		// A lone '/' is a division sign, not a comment to the end of the line.
		st.ordinaryChar('/');
		st.slashSlashComments(true);
		st.slashStarComments(true);
		// A single-quoted literal becomes one token whose ttype is the quote character and whose
		// text is in sval. StreamTokenizer also treats the double quote as a quote character by
		// default, which VERSION relies on.
		st.quoteChar('\'');
		// Lets underscores join words, so a name such as ORDER_ID is one word token.
		st.wordChars('_', '_');

		// Primes the first token; every state reads the current token before advancing.
		accept();

		// End of input in any state ends the loop quietly, so a script that stops after DROP with
		// no GO is still accepted.
		while( st.ttype != StreamTokenizer.TT_EOF) {
			switch(nState) {
			// statements that are skipped up to the next GO
			case STATE_READ_DROP: {
				// The current token is tested for GO first, so a GO right after the keyword ends it.
				if ( st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("go"))
					nState=STATE_BASE;
				else
					accept();
				break;
			}
			// The skip states leave GO as the current token. STATE_BASE then consumes it and calls
			// evaluateGO, so each skipped statement still produces one GO callback.
			case STATE_READ_ALTER: {
				if ( st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("go"))
					nState=STATE_BASE;
				else
					accept();
				break;
			}
			case STATE_CREATE_VARIABLE: {
				if ( st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("go"))
					nState=STATE_BASE;
				else
					accept();
				break;
			}
			case STATE_READ_COMMIT: {
				// A lone COMMIT is a whole statement: its GO may be the current token.
				if ( st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("go"))
					nState=STATE_BASE;
				else
					accept();
				break;
			}
			case STATE_READ_SET: {
				//SET NOCOUNT ON
				if ( st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("go"))
					nState=STATE_BASE;
				else
					accept();
				break;
			}
			case STATE_READ_BEGIN: {
				if ( st.ttype==StreamTokenizer.TT_WORD && st.sval.equalsIgnoreCase("go"))
					nState=STATE_BASE;
				else
					accept();
				break;
			}
			case STATE_READ_VERSION: {
				// Takes a bare word or double-quoted text: VERSION "abc" gives
				// evaluateVersion("abc"). A bare number is TT_NUMBER and is rejected.
				if (st.ttype==StreamTokenizer.TT_WORD || st.ttype=='"'){
					handler.evaluateVersion(st.sval);
					accept();
					nState=STATE_BASE;
				}
				else
					expected(st, "word");
				break;
			}
			case STATE_READ_ON_ERROR: {
				// The next token is read before the handler is called, so the callback runs with
				// the token after CONTINUE or FAIL already current.
				if (st.ttype==StreamTokenizer.TT_WORD  && st.sval.equalsIgnoreCase("continue")){
					accept();
					nState=STATE_BASE;
					handler.evaluateOnError("CONTINUE");
				}
				else if (st.ttype==StreamTokenizer.TT_WORD  && st.sval.equalsIgnoreCase("fail")){
					accept();
					nState=STATE_BASE;
					handler.evaluateOnError("FAIL");
				}
				else
					expected(st, "'CONTINUE' or 'FAIL'");
				break;
			}
			case STATE_READ_ON: {
				if (st.ttype==StreamTokenizer.TT_WORD  && st.sval.equalsIgnoreCase("error")){
					accept();
					nState=STATE_READ_ON_ERROR;
				}
				else
					expected(st, "ERROR");
				break;
			}
			case STATE_READ_CREATE: {
				if (st.ttype==StreamTokenizer.TT_WORD) {
					if (st.sval.equalsIgnoreCase("table")){
						accept();
						// The shared tokenizer is passed on with the token after TABLE current;
						// the loop then resumes at whatever token CreateTable leaves current.
						CreateTable ct=new CreateTable(st);
						ct.parse();
						handler.evaluateTable(ct.getTable());
						nState=STATE_BASE;
					}
					else if (st.sval.equalsIgnoreCase("index")){
						accept();
						// The index is parsed only to consume its tokens; the handler is not told
						// about it.
						CreateIndex ci=new CreateIndex(st);
						ci.parse();
						nState=STATE_BASE;
					}
					else if (st.sval.equalsIgnoreCase("variable")){
						accept();
						nState=STATE_CREATE_VARIABLE;
					}
					else
						expected(st, "'TABLE' or 'INDEX'");
				}
				else
					expected(st, "word");
				break;
			}

			case STATE_BASE: {
				if ( st.ttype==StreamTokenizer.TT_WORD) {
					if ( st.sval.equalsIgnoreCase("create")) {
						nState=STATE_READ_CREATE;
						accept();
					}
					else if ( st.sval.equalsIgnoreCase("insert")) {
						// The keyword is consumed first, so each statement parser starts at the
						// token after it.
						accept();
						Insert i=new Insert(st);
						i.parse();
						handler.evaluateInsert(i.getDefinition());
						nState=STATE_BASE;
					}
					else if ( st.sval.equalsIgnoreCase("update")) {
						accept();
						Update i=new Update(st);
						i.parse();
						handler.evaluateUpdate(i.getDefinition());
						nState=STATE_BASE;
					}
					else if ( st.sval.equalsIgnoreCase("delete")) {
						accept();
						Delete i=new Delete(st);
						i.parse();
						handler.evaluateDelete(i.getDefinition());
						nState=STATE_BASE;
					}
					else if ( st.sval.equalsIgnoreCase("go")) {
						accept();
						handler.evaluateGO();
						nState=STATE_BASE;
					}
					else if ( st.sval.equalsIgnoreCase("version")) {
						accept();
						nState=STATE_READ_VERSION;
					}
					else if ( st.sval.equalsIgnoreCase("on")) {
						accept();
						nState=STATE_READ_ON;
					}
					else if ( st.sval.equalsIgnoreCase("begin")) {
						accept();
						nState=STATE_READ_BEGIN;
					}
					else if ( st.sval.equalsIgnoreCase("set")) {
						accept();
						nState=STATE_READ_SET;
					}
					else if ( st.sval.equalsIgnoreCase("commit")) {
						accept();
						nState=STATE_READ_COMMIT;
					}
					else if ( st.sval.equalsIgnoreCase("drop")) {
						accept();
						nState=STATE_READ_DROP;
					}
					else if ( st.sval.equalsIgnoreCase("alter")) {
						accept();
						nState=STATE_READ_ALTER;
					}
					else
						expected(st, "'CREATE', 'INSERT', 'VERSION', 'ON' or 'GO'");
				}
				else if ( st.ttype != StreamTokenizer.TT_EOF) {
					// A number, quoted string or symbol at the start of a statement throws here.
					expected(st, "word");
				}
				break;
			}
			}
		}
	}

	void expected(StreamTokenizer st, String strExpected) throws Exception {
		// Always throws. sval is null for numbers and symbols, and ttype is a negative TT_
		// constant or the character code, so a stray ';' reports token 59.
		throw new Exception("Syntax error: Expected "+strExpected+" on line "+st.lineno()+" found '"+st.sval+"' token "+st.ttype);
	}

	/**
	 * Parses one fixed script file with the counting Handler, then logs the final counts; any
	 * error is logged instead of thrown.
	 */
	public static void main(String[] args) {
		try {
			FileReader rdr=new FileReader(new File("/Volumes/SSD/MH_PEEK/180620AA.sql"));
			Handler h=new Handler();
			Parser p=new Parser(h);
			p.parse(rdr);

			h.dump();
		}
		catch(Exception ex){
			Debug.getInstance().log(ex);
		}
	}
}
