package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for currency columns.
 */
public class CurrencyEditor extends DefaultCellEditor {

	public CurrencyEditor() {
		// Plain text field; nothing here parses, formats or checks currency values.
		super(new JTextField());
	}
}
