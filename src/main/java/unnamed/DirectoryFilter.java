/*
 * Filters a JFileChooser so it shows only directories, and takes its description from the message
 * bundle; the owning dialog is kept in a field.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class DirectoryFilter extends FileFilter
{
	final MaintenanceDialog dialog;
	
	DirectoryFilter(MaintenanceDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public String getDescription()
	{
		return Messages.getMessage("PannelloManutenzione.selezioneDispositivoMemorizzazione");
	}

	public boolean accept(File f)
	{
		return f.isDirectory();
	}
}
