package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for number columns.
 */
public class NumberEditor extends DefaultCellEditor {

	public NumberEditor() {
		// Plain text field; nothing here parses, formats or checks number values.
		super(new JTextField());
	}
}
