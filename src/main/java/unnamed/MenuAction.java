/*
 * Binds a menu action to one ServerAction and the TestPanel. Backup and Upload open a modal
 * MaintenanceDialog over the panel's container, and Restart calls restart; each runs only when its
 * own TestSession flag is set.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MenuAction extends AbstractAction
{
	private static final long serialVersionUID = -7497736850348750855L;
	
	private ServerAction action;
	private TestPanel parent;

	public MenuAction(ServerAction action, TestPanel caller) 
	{
		this.action = action;
		this.parent = caller;
	}

	public void actionPerformed(ActionEvent e) 
	{
		switch(action) 
	    {
			case Backup:
				if(TestSession.showResults) 
					new MaintenanceDialog((Frame)parent.container, action, true);
		
				break;
			case Upload:
				if(TestSession.showHints) 
					new MaintenanceDialog((Frame)parent.container, action, true);
		
				break;
		
			case Restart:
				if(TestSession.finished)
					parent.restart();
		
				break;
	    }
	}
}
