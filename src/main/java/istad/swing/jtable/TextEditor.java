package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor for text columns.
 */
public class TextEditor extends DefaultCellEditor {

	public TextEditor() {
		// Plain text field; nothing here parses, formats or checks the text.
		super(new JTextField());
	}
}
