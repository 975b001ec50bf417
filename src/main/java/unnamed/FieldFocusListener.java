/*
 * Ties focus handling to one text field. On gaining focus the field turns light blue, becomes the
 * TestPanel's active field and asks the panel to show its buttons. On losing focus it turns white
 * again.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

class FieldFocusListener implements FocusListener{
	private TestPanel controller = null;
	private JTextField textField = null;

	public FieldFocusListener(TestPanel caller, JTextField field){
		controller = caller;
		textField = field;
	}
	
	public void focusGained(FocusEvent e)
	{
		textField.setBackground(new Color(183, 224, 255));
		controller.setActiveField(textField);
		controller.showButtons();
	}
	
	public void focusLost(FocusEvent e)
	{
		textField.setBackground(Color.white);
	}
}
