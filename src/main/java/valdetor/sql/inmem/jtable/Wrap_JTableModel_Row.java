/*
 * Presents one row of a Swing TableModel as an IRow by keeping only the model and a row index, so
 * every getter reads the cell anew through model.getValueAt. Each getter takes a
 * Wrap_JTableModel_Column, uses its index as the model column and converts the cell by its runtime
 * class (String, BigDecimal, Integer or Date). A column of another class, a null cell or a cell
 * class with no conversion gives null.
 */
package valdetor.sql.inmem.jtable;

import java.math.BigDecimal;
import java.util.Date;

import javax.swing.table.TableModel;

import valdetor.math.BDMath;
import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.util.DateUtil;
import valdetor.util.Debug;

public class Wrap_JTableModel_Row implements IRow {
TableModel model;
int nRow;

	/**
	 * nRow is not range-checked here; each read passes it straight to model.getValueAt.
	 */
	public Wrap_JTableModel_Row(TableModel model, int nRow) {
		super();
		this.model=model;
		this.nRow=nRow;
	}

	@Override
	public String getStringValue(IColumn col) {
		String str=null;

		// A column of any other IColumn class is never looked up, so the result stays null, just
		// as for a null cell.
		if ( col instanceof Wrap_JTableModel_Column) {
			Wrap_JTableModel_Column imc=(Wrap_JTableModel_Column) col;

			Object cell=model.getValueAt(nRow, imc.getIndex());
			if (cell instanceof String)
				str=(String) cell;
			else if (cell instanceof BigDecimal) {
				BigDecimal bd=(BigDecimal) cell;
				str=bd.toString();
			}
			else if (cell instanceof Integer) {
				Integer n=(Integer) cell;
				str=n.toString();
			}
			else if (cell instanceof Date) {
				Date date=(Date) cell;
				str=DateUtil.getDatabaseStandard(date, true);
			}
		}
		
		return str;
	}

	/**
	 * A Date cell, like a null cell, gives null here.
	 */
	@Override
	public BigDecimal getNumberValue(IColumn col) {
		BigDecimal bd=null;

		if ( col instanceof Wrap_JTableModel_Column) {
			Wrap_JTableModel_Column imc=(Wrap_JTableModel_Column) col;

			Object cell=model.getValueAt(nRow, imc.getIndex());
			if (cell instanceof BigDecimal)
				bd=(BigDecimal) cell;
			else if (cell instanceof String) 
				bd=BDMath.convert((String) cell);
			else if (cell instanceof Integer) {
				// The int is converted exactly, with scale 0: a cell of 42 gives the BigDecimal
				// 42.
				bd=new BigDecimal((Integer) cell);
			}
			else if (cell instanceof Date) {
			}
		}

		return bd;
	}

	@Override
	public Integer getIntegerValue(IColumn col) {
		Integer n=null;

		if ( col instanceof Wrap_JTableModel_Column) {
			Wrap_JTableModel_Column imc=(Wrap_JTableModel_Column) col;

			Object cell=model.getValueAt(nRow, imc.getIndex());
			if (cell instanceof Integer) 
				n=(Integer) cell;
			else if (cell instanceof String) 
				n=valdetor.math.Integer.parse((String) cell);
			else if (cell instanceof BigDecimal) {
				BigDecimal bd=(BigDecimal) cell;
				// intValue drops the fraction and keeps only the low 32 bits: 12.9 gives 12 and
				// -12.9 gives -12.
				n=bd.intValue();
			}
			else if (cell instanceof Date) {
			}
		}

		return n;
	}

	/**
	 * Only a Date cell or a String that DateUtil can parse gives a date; number cells give null.
	 */
	@Override
	public Date getDateValue(IColumn col) {
		Date date=null;

		if ( col instanceof Wrap_JTableModel_Column) {
			Wrap_JTableModel_Column imc=(Wrap_JTableModel_Column) col;

			Object cell=model.getValueAt(nRow, imc.getIndex());
			if (cell instanceof Date) 
				date=(Date) cell;
			else if (cell instanceof String) {
				try {
					// A parse failure is logged and null is returned, so a malformed date string
					// reads the same as an empty cell.
					date=DateUtil.parseOasisDateStandard((String) cell);
				}
				catch(Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
			else if (cell instanceof BigDecimal) {
			}
			else if (cell instanceof Integer) {
			}
		}

		return date;
	}

	@Override
	public void setNull(IColumn col) {
		;
	}

	@Override
	public void setStringValue(IColumn col, String str) {
		;
	}

	@Override
	public void setIntegerValue(IColumn col, Integer n) {
		;
	}

	@Override
	public void setNumberValue(IColumn col, BigDecimal n) {
		;
	}

	@Override
	public void setDateValue(IColumn col, Date date) {
		;
	}

}
