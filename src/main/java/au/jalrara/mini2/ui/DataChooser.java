package au.jalrara.mini2.ui;

import java.io.File;

import javax.swing.event.ChangeListener;

/** Interface for choosing to either create data from scratch, or use existing data. */
public interface DataChooser {
	/** Add a change listener to this panel (to be notified of changes within it). */
	void addChangeListener(final ChangeListener listener);

	/** Tell whether this panel is valid (non-null data chosen, or creating a new file). */
	public boolean isPanelValid();
	
	/** Get the file, if a choice has been made. */
	public File getFile();
}
