/*
 * Turns a window close request into a yes/no confirmation shown over the container given at
 * construction. System.exit runs only on YES; any other choice, including dismissing the dialog,
 * returns without doing anything.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;

/**
 * Asks before the standalone window closes; the program exits only on yes.
 */
class WindowHandler extends WindowAdapter {
	private final RootPaneContainer container;

	WindowHandler(RootPaneContainer container) {
		this.container = container;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		int choice = JOptionPane.showConfirmDialog((Component) container,
				"Uscire dal test di preselezione?", "Test di preselezione", JOptionPane.YES_NO_OPTION);
		if (choice == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}
}
