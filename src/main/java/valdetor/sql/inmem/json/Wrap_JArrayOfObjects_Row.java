/*
 * Gives a read-only row view over one JObject, reading the member named by the column's key on
 * every call. String and number members are converted to the requested type. Any other JSON value,
 * a missing key, or a column that is not a Wrap_JArrayOfObjects_Column yields null. Every setter
 * ignores its input.
 */
package valdetor.sql.inmem.json;

import java.math.BigDecimal;
import java.util.Date;

import valdetor.json.JNumber;
import valdetor.json.JObject;
import valdetor.json.JString;
import valdetor.json.JValue;
import valdetor.math.BDMath;
import valdetor.sql.inmem.IColumn;
import valdetor.sql.inmem.IRow;
import valdetor.util.DateUtil;
import valdetor.util.Debug;

public class Wrap_JArrayOfObjects_Row implements IRow {

	JObject jo;

	public Wrap_JArrayOfObjects_Row(JObject jo) {
		super();
		this.jo = jo;
	}

	@Override
	public String getStringValue(IColumn col) {
		String str = null;
		if (col instanceof Wrap_JArrayOfObjects_Column) {
			Wrap_JArrayOfObjects_Column imc = (Wrap_JArrayOfObjects_Column) col;
			// The value is read from the object on each call, so later changes to the JObject are
			// visible through this row.
			JValue cell = this.jo.getForKey(imc.getKey());
			if (cell instanceof JString) {
				JString js = (JString) cell;
				str = js.getStringValue();
			} else if (cell instanceof JNumber) {
				JNumber jn = (JNumber) cell;
				// Number members give their own string form through getStringValue.
				str = jn.getStringValue();
			}
		}
		return str;
	}

	@Override
	public BigDecimal getNumberValue(IColumn col) {
		BigDecimal bd = null;
		if (col instanceof Wrap_JArrayOfObjects_Column) {
			Wrap_JArrayOfObjects_Column imc = (Wrap_JArrayOfObjects_Column) col;
			JValue cell = this.jo.getForKey(imc.getKey());
			if (cell instanceof JString) {
				JString js = (JString) cell;
				// String members are converted through BDMath.convert, while number members use
				// the number's own getBigDecimal.
				bd = BDMath.convert(js.getStringValue());
			} else if (cell instanceof JNumber) {
				JNumber jn = (JNumber) cell;
				bd = jn.getBigDecimal();
			}
		}
		return bd;
	}

	@Override
	public Integer getIntegerValue(IColumn col) {
		Integer n = null;
		if (col instanceof Wrap_JArrayOfObjects_Column) {
			Wrap_JArrayOfObjects_Column imc = (Wrap_JArrayOfObjects_Column) col;
			JValue cell = this.jo.getForKey(imc.getKey());
			if (cell instanceof JString) {
				JString js = (JString) cell;
				// String members are parsed through valdetor.math.Integer.parse, while number
				// members use getInteger.
				n = valdetor.math.Integer.parse(js.getStringValue());
			} else if (cell instanceof JNumber) {
				JNumber jn = (JNumber) cell;
				n = jn.getInteger();
			}
		}
		return n;
	}

	@Override
	public Date getDateValue(IColumn col) {
		Date date = null;
		if (col instanceof Wrap_JArrayOfObjects_Column) {
			Wrap_JArrayOfObjects_Column imc = (Wrap_JArrayOfObjects_Column) col;
			JValue cell = this.jo.getForKey(imc.getKey());
			// Only string members are parsed as dates, so a number member gives null, and a parse
			// failure is logged and also gives null.
			if (cell instanceof JString) {
				JString js = (JString) cell;
				try {
					date = DateUtil.parseOasisDateStandard(js.getStringValue());
				} catch (Exception ex) {
					Debug.getInstance().log(ex);
				}
			}
		}
		return date;
	}

	/**
	 * Writes are dropped without error, so a caller cannot tell from these setters that nothing
	 * was stored.
	 */
	@Override
	public void setNull(IColumn col) {
		// do nothing
	}

	@Override
	public void setStringValue(IColumn col, String str) {
		// do nothing
	}

	@Override
	public void setIntegerValue(IColumn col, Integer n) {
		// do nothing
	}

	@Override
	public void setNumberValue(IColumn col, BigDecimal n) {
		// do nothing
	}

	@Override
	public void setDateValue(IColumn col, Date date) {
		// do nothing
	}
}
