/*
 * Shows a dialog for one server action, with a single centred button whose title and label come
 * from a static map keyed by action. The constructor sizes, lays out and shows the dialog at once,
 * so building it is enough to display it. Pressing the Backup button opens a directory chooser,
 * and AppHelper.backupDatabase then writes the backup there. A message reports cancel, error,
 * failure or success, and the dialog closes only on success.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

public class MaintenanceDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = -8144094612724217786L;
	
	private ServerAction action;
	
	/**
	 * Each value holds two labels: index 0 is the dialog title and index 1 the button text. Only
	 * Backup and Upload have entries, so only those actions may be passed to the constructor.
	 */
	private static HashMap<ServerAction, String[]> labelsByAction = new HashMap<ServerAction, String[]>();
	
	static 
	{
		labelsByAction.put(ServerAction.Backup,  new String[] { 
			   Messages.getMessage("PannelloManutenzione.backupDelTest"), 
			   Messages.getMessage("PannelloManutenzione.copiaDiSicurezza"), 
		});
		
		labelsByAction.put(ServerAction.Upload,  new String[] { 
			   Messages.getMessage("PannelloManutenzione.inviaDatiMinistero"), 		
			   Messages.getMessage("PannelloManutenzione.eseguiCaricamento")
		});
	}
	
	public MaintenanceDialog(Frame owner, ServerAction action, boolean modal) 
	{
		// titleFor is static because arguments to the super constructor cannot use instance
		// members.
		super(owner, titleFor(action), modal);

		this.action = action;
		// buildLayout ends with setVisible(true), so when modal is true the constructor blocks
		// until the dialog closes.
		buildLayout(owner);
	}

	private static String titleFor(ServerAction a)
	{
		return labelsByAction.get(a)[0];
	}
	
	private void buildLayout(Frame owner) 
	{	
		// sets dialog size
		setSize(AppConfig.appletSize);
		setResizable(false);

		setLocationRelativeTo(owner);
		
		JButton operationLink = new JButton(labelsByAction.get(action)[1]);
		// The enum's string form becomes the command, which actionPerformed compares with
		// ServerAction.Backup.toString().
		operationLink.setActionCommand(action.toString());
		operationLink.addActionListener(this); 
		operationLink.setAlignmentX(Component.CENTER_ALIGNMENT);
		operationLink.setBorder(new RoundedBorder(20));
		operationLink.setForeground(Color.BLUE);
		
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));

		add(Box.createVerticalGlue());
		add(operationLink);
		add(Box.createVerticalGlue());
		
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) 
	{
		if(e.getActionCommand().equals(ServerAction.Backup.toString()))
			chooseBackupDestination();
	}

	private void chooseBackupDestination() 
	{
		// The chooser starts at the root path; on Windows it then moves to the parent of that
		// start directory.
		JFileChooser selectDirectoryChooser = new JFileChooser("/", FileSystemView.getFileSystemView());

		if(System.getProperty("os.name").startsWith("Windows"))
			selectDirectoryChooser.changeToParentDirectory();
	
		selectDirectoryChooser.setDialogTitle(Messages.getMessage("PannelloManutenzione.destinazioneCopiaSicurezza"));
		selectDirectoryChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		selectDirectoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    
		// Removing every default filter leaves DirectoryFilter as the only entry in the filter
		// list.
		FileFilter ff[] = selectDirectoryChooser.getChoosableFileFilters();

		for(int i=0; i < ff.length; i++)
			selectDirectoryChooser.removeChoosableFileFilter(ff[i]);
		
		selectDirectoryChooser.setFileFilter(new DirectoryFilter(this));
    
		// Blocks until the user picks a directory, cancels, or an error occurs; the returned code
		// selects the branch below.
		int ret = selectDirectoryChooser.showOpenDialog(this.getOwner());
    
		switch(ret)
		{
			case JFileChooser.CANCEL_OPTION:
				JOptionPane.showMessageDialog(this.getOwner(), 
											 Messages.getMessage("PannelloManutenzione.operazioneAnnullata"), 
											 Messages.getMessage("PannelloManutenzione.ATTENZIONE"), 
											 JOptionPane.ERROR_MESSAGE);
				break;
    	
			case JFileChooser.ERROR_OPTION:
				JOptionPane.showMessageDialog(this.getOwner(), 
											 Messages.getMessage("PannelloManutenzione.impossibileCreareCopia"), 
											 Messages.getMessage("PannelloManutenzione.ERRORE"), 
											 JOptionPane.ERROR_MESSAGE);
				break;
			
			case JFileChooser.APPROVE_OPTION:
				// A false result from backupDatabase shows the same error text as ERROR_OPTION.
				if(!AppHelper.backupDatabase(selectDirectoryChooser.getSelectedFile()))
				{
					JOptionPane.showMessageDialog(this.getOwner(), 
												 Messages.getMessage("PannelloManutenzione.impossibileCreareCopia"), 
												 Messages.getMessage("PannelloManutenzione.ERRORE"), 
												 JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					JOptionPane.showMessageDialog(this.getOwner(), 
												 Messages.getMessage("PannelloManutenzione.successo"), 
												 Messages.getMessage("PannelloManutenzione.INFO"), 
												 JOptionPane.INFORMATION_MESSAGE);
					// The dialog is disposed only after a successful backup; cancel and error
					// leave it open for another try.
					dispose();
				}
		} // end switch()
	} // end chooseBackupDestination()

} // end class MaintenanceDialog
