/*
 * Stores one row of an InMemoryTable as an Object array indexed by column position. Setters store
 * values exactly as given, without checking the column type. Getters convert whatever is stored
 * into the type that was asked for. A getter returns null when the column is not an
 * InMemoryColumn, when the cell is empty, or when no conversion applies.
 */
package valdetor.sql.inmem.imc;

import java.math.BigDecimal;
import java.util.Date;

import valdetor.math.BDMath;
import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.util.DateUtil;
import valdetor.util.Debug;

public class InMemoryRow implements IRow {

	/**
	 * There is one slot per column, and the length is fixed when the row is built.
	 */
	Object[] cells;

	/**
	 * constructor
	 * 
	 * @param nCells just use the column count for this value
	 */
	public InMemoryRow(int nCells) {
		// Getters and setters index this array directly, so a column whose index is nCells or
		// higher throws ArrayIndexOutOfBoundsException.
		super();
		this.cells = new Object[nCells];
	}

	@Override
	public String getStringValue(IColumn col) {
		String str = null;
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			Object cell = this.cells[imc.getIndex()];
			if (cell instanceof String) {
				str = (String) cell;
			} else if (cell instanceof BigDecimal) {
				BigDecimal bd = (BigDecimal) cell;
				str = bd.toString();
			} else if (cell instanceof Integer) {
				Integer n = (Integer) cell;
				str = n.toString();
			} else if (cell instanceof Date) {
				Date date = (Date) cell;
				// Dates are rendered through DateUtil.getDatabaseStandard with its flag set to
				// true.
				str = DateUtil.getDatabaseStandard(date, true);
			}
		}
		return str;
	}

	@Override
	public BigDecimal getNumberValue(IColumn col) {
		BigDecimal bd = null;
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			Object cell = this.cells[imc.getIndex()];
			if (cell instanceof BigDecimal) {
				bd = (BigDecimal) cell;
			} else if (cell instanceof String) {
				// Stored strings are converted on each read through BDMath.convert.
				bd = BDMath.convert((String) cell);
			} else if (cell instanceof Integer) {
				// Integers are widened exactly, so 42 becomes a BigDecimal of 42.
				bd = new BigDecimal(((Integer) cell).intValue());
			} else if (cell instanceof Date) {
			}
		}
		// A stored Date has no number form, so null is returned for it.
		return bd;
	}

	@Override
	public Integer getIntegerValue(IColumn col) {
		Integer n = null;
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			Object cell = this.cells[imc.getIndex()];
			if (cell instanceof Integer) {
				n = (Integer) cell;
			} else if (cell instanceof String) {
				n = valdetor.math.Integer.parse((String) cell);
			} else if (cell instanceof BigDecimal) {
				BigDecimal bd = (BigDecimal) cell;
				// BigDecimal.intValue drops the fraction, so 3.9 gives 3, and values outside the
				// int range keep only their low 32 bits.
				n = bd.intValue();
			} else if (cell instanceof Date) {
			}
		}
		return n;
	}

	@Override
	public Date getDateValue(IColumn col) {
		Date date = null;
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			Object cell = this.cells[imc.getIndex()];
			if (cell instanceof Date) {
				date = (Date) cell;
			} else if (cell instanceof String) {
				try {
					// When parsing fails, the exception is logged and null is returned instead of
					// being thrown.
					date = DateUtil.parseOasisDateStandard((String) cell);
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			} else if (cell instanceof BigDecimal || cell instanceof Integer) {
			}
		}
		// A stored BigDecimal or Integer is never turned into a Date, so the result stays null.
		return date;
	}

	@Override
	public void setNull(IColumn col) {
		// Every setter silently ignores a column that is not an InMemoryColumn.
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			this.cells[imc.getIndex()] = null;
		}
	}

	@Override
	public void setStringValue(IColumn col, String str) {
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			// Nothing checks this against the column type, so a string can sit in a number column
			// and is converted when it is read.
			this.cells[imc.getIndex()] = str;
		}
	}

	@Override
	public void setIntegerValue(IColumn col, Integer n) {
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			this.cells[imc.getIndex()] = n;
		}
	}

	@Override
	public void setNumberValue(IColumn col, BigDecimal n) {
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			this.cells[imc.getIndex()] = n;
		}
	}

	@Override
	public void setDateValue(IColumn col, Date date) {
		if (col instanceof InMemoryColumn) {
			InMemoryColumn imc = (InMemoryColumn) col;
			this.cells[imc.getIndex()] = date;
		}
	}
}
