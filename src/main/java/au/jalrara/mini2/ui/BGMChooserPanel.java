package au.jalrara.mini2.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.BorderFactory;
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

/** Simple interface for choosing a *.bgm file and displaying it. */
public class BGMChooserPanel extends JPanel implements DataChooser {
	private final static Logger logger = LoggerFactory.getLogger(BGMChooserPanel.class);
	/**
	 * Follows the field's path, whether typed or set by approving a choice; null while the field
	 * is empty. A cancelled dialog leaves the previous choice in place.
	 */
	private File file = null;
	final JTextField fileField;

	/** Construct a <code>BGMChooserPanel</code>. 
	 * @param fileChooser Swing file chooser used to pick the file */
	public BGMChooserPanel(String title, final JFileChooser fileChooser) {
		setBorder(BorderFactory.createTitledBorder(title));

		fileField = new JTextField(20);
		// One handler serves both mouse clicks and Enter in the field, so either one opens the
		// chooser.
		final class FieldWatcher extends MouseAdapter implements ActionListener {
			private void doOpenFile() {	
				// The chooser is passed in and may be configured elsewhere, so its filter and
				// selection mode are reset before every use.
				fileChooser.resetChoosableFileFilters();
				fileChooser.setFileFilter(new FileNameExtensionFilter("Atlantis Box Model file", "bgm"));
				fileChooser.setMultiSelectionEnabled(false);
				// Show the file open dialog
				int retVal = fileChooser.showOpenDialog(getTopLevelAncestor());
				// If the OK option was selected, remember and display the chosen file
				if (retVal == JFileChooser.APPROVE_OPTION) {
					file = fileChooser.getSelectedFile();
					// Setting the text fires document events, which is how listeners added through
					// addChangeListener learn of a new choice.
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
		
		// Use this light radio button to get a couple of things (preferred width) from the look
		// and feel
		final JRadioButton dummyForDimensions = new JRadioButton();
		// Slightly convoluted way of creating an insets property so the text field 
		// is indented by the width of a radio button
		final int buttonWidth =  (int)dummyForDimensions.getPreferredSize().getWidth();
		final int padding = 5;
		
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.ipadx = padding;
		c.ipady = padding;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.FIRST_LINE_START;
		// With both weights at 1 the single cell takes all spare space, and the anchor keeps the
		// field at its top-left corner.
		c.weighty = 1.0;
		c.weightx = 1.0;
		
		c.gridx = 0;
		c.gridy = 0;
		// The left inset equals a radio button's width, matching the indentation of the file field
		// in DataChooserPanel.
		c.insets = new Insets(0,buttonWidth,padding,padding);
		add(fileField, c);
		
	}

	@Override
	public void addChangeListener(final ChangeListener listener) {
		// Each call adds a separate document listener. Replacing existing text can produce a
		// remove and then an insert, so one choice may notify twice.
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
			
			private void fireChangeEvent() {
				logger.debug("File field contents changed");
				// The event source is this panel, not the text field.
				listener.stateChanged(new ChangeEvent(BGMChooserPanel.this));
			}
		});		
	}

	@Override
	public boolean isPanelValid() {
		// Existence is checked on every call, so a file deleted after being chosen makes the panel
		// invalid.
		if (getFile() == null || !file.exists()) {
			return false;
		}
		return true;
	}

	@Override
	public File getFile() {
		file = fileField.getText().isEmpty() ? null : new File(fileField.getText());
		logger.debug("Returning file {}", file);
		return file;
	}
}
