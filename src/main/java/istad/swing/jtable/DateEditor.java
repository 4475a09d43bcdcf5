package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for date columns.
 */
public class DateEditor extends DefaultCellEditor {

	public DateEditor() {
		// Plain text field; nothing here parses, formats or checks date values.
		super(new JTextField());
	}
}
