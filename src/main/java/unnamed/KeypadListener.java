/*
 * Forwards each keypad press to TestPanel.appendKey as the button's action command: its label, or
 * SPACE for the blank key.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeypadListener implements ActionListener{
	
	private TestPanel controller = null;

	public KeypadListener(TestPanel caller){
		controller = caller;
	}
	
	public void actionPerformed(ActionEvent e)
	{
	 	controller.appendKey(e.getActionCommand());
	} // end actionPerformed()
} // end class KeypadListener
