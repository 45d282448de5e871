package au.jalrara.mini2.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Simple interface for choosing whether to choose from scratch or using existing data. */
public class DataChooserPanel extends JPanel implements DataChooser {
	private final static Logger logger = LoggerFactory.getLogger(DataChooserPanel.class);
	/**
	 * Follows the field's path, whether typed or set by approving a choice; null while the field
	 * is empty.
	 */
	private File file = null;
	private final JTextField fileField;
	private final JRadioButton chooseExistingOption;
	/**
	 * A set, so registering the same listener twice notifies it only once.
	 */
	private Set<ChangeListener> changeListeners;

	/** Construct a <code>DataChooserPanel</code>. 
	 * @param fileChooser Swing file chooser used to pick an existing file */
	public DataChooserPanel(String title, final JFileChooser fileChooser) {
		setBorder(BorderFactory.createTitledBorder(title));
		changeListeners = new HashSet<ChangeListener>();

		fileField = new JTextField(20);
		final class FieldWatcher extends MouseAdapter implements ActionListener {
			private void doOpenFile() {	
				fileChooser.resetChoosableFileFilters();
				fileChooser.setFileFilter(new FileNameExtensionFilter("Atlantis XML", "xml"));
				fileChooser.setMultiSelectionEnabled(false);
				// In "Create From Scratch" mode clicks and Enter open nothing, although the filter
				// is still reset first.
				if (!chooseExistingOption.isSelected()) {
					return;
				}
				// Show the file open dialog
				int retVal = fileChooser.showOpenDialog(getTopLevelAncestor());
				// If the OK option was selected, remember and display the chosen file
				if (retVal == JFileChooser.APPROVE_OPTION) {
					// A cancelled dialog keeps the earlier file and text.
					file = fileChooser.getSelectedFile();
					fileField.setText(file.getAbsolutePath());
					logger.trace("Selected file {}", file);
				} else {
					logger.trace("File selection cancelled");
				}
			}
			
			@Override
			public void actionPerformed(ActionEvent e) {
				logger.trace("File field received action event; opening chooser");
				doOpenFile();
			}
			
			@Override
			public void mouseClicked(MouseEvent me) {
				logger.trace("File field received mouse click; opening chooser");
				doOpenFile();
			}	
		}
		// If the text field is clicked in, or actually edited, open the file chooser.
		FieldWatcher fileFieldWatcher = new FieldWatcher();
		fileField.addMouseListener(fileFieldWatcher);
		fileField.addActionListener(fileFieldWatcher);
		// Any text change, including the text set after a choice, notifies listeners. Replacing
		// existing text can notify twice.
		fileField.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				fireChangeEvent();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				fireChangeEvent();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				fireChangeEvent();
			}
		});

		final ButtonGroup group = new ButtonGroup();
		final JRadioButton createNewOption = new JRadioButton("Create From Scratch");
		chooseExistingOption = new JRadioButton("Use Existing");
		group.add(createNewOption);
		group.add(chooseExistingOption);
		// If 'existing' is chosen, the file field responds to mouse clicks by launching a 
		// file chooser
		chooseExistingOption.addChangeListener(new ChangeListener() {			
			@Override
			public void stateChanged(ChangeEvent e) {
				// A button's change listener also fires on rollover and press, not only on
				// selection, so this runs and notifies listeners often.
				boolean choosingSelected = chooseExistingOption.isSelected();
				fileField.setEnabled(choosingSelected);
				fileField.setEditable(choosingSelected);
				fireChangeEvent();
			}
		});
		// Set default values
		chooseExistingOption.setSelected(true);
		// The first call runs the listener with the field enabled. The second deselects "Use
		// Existing" through the group, leaving the field disabled. No listeners are registered
		// yet, so neither call notifies anyone.
		createNewOption.setSelected(true);
		
		// Use this light radio button to get a couple of things (preferred width) from the look
		// and feel
		final JRadioButton dummyForDimensions = new JRadioButton();
		// Slightly convoluted way of creating an insets property so the text field 
		// lines up nicely under the "Use Existing" option text
		final int buttonWidth =  (int)dummyForDimensions.getPreferredSize().getWidth();
		// Used as internal padding and as the bottom and right insets of the field.
		final int padding = 5;
		
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.ipadx = padding;
		c.ipady = padding;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.weighty = 1.0;
		c.weightx = 1.0;
		
		c.gridx = 0;
		c.gridy = 0;
		add(createNewOption, c);

		c.gridy = 1;
		add(chooseExistingOption, c);
		
		c.gridy = 2;
		c.weighty = 1.0;
		c.insets = new Insets(0,buttonWidth,padding,padding);
		add(fileField, c);
		
	}

	@Override
	public File getFile() {
		// The chosen file is kept when switching to "Create From Scratch", so switching back
		// returns it again.
		if (chooseExistingOption.isSelected()) {
			file = fileField.getText().isEmpty() ? null : new File(fileField.getText());
			logger.debug("Option to choose existing file selected; returning file {}", file);
			return file;
		} else {
			logger.debug("Option to create new file selected; returning null");
			return null;
		}
	}

	@Override
	public void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}
	
	protected void fireChangeEvent() {
		for (ChangeListener cl : changeListeners) {
			// Each listener gets its own event, whose source is this panel.
			cl.stateChanged(new ChangeEvent(this));
		}
	}

	@Override
	public boolean isPanelValid() {
		// Always valid in create-new mode. In existing mode the file must have been chosen or typed and
		// must still exist at each check.
		if (chooseExistingOption.isSelected() && (getFile() == null || !file.exists())) {
			return false;
		}
		return true;
	}
}
