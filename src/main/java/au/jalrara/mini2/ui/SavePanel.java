/*
 * One titled row of the save dialogue for a single SavePanelAction, offering "Don't Save" or "Save
 * To File:" with a path field. Clicking the field, or pressing Enter in it, opens the shared file
 * chooser limited to .xml and copies the chosen path into the field. The field is disabled and
 * read-only while "Don't Save" is chosen. doSave reads the field when saving and passes a File to
 * the action only if saving is selected and the field is not empty.
 */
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
import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SavePanel extends JPanel {

    // ========================================================================
    // Constants
    // ------------------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(SavePanel.class);
    // ========================================================================
    // Data Members
    // ------------------------------------------------------------------------
    private final SavePanelAction saveAction;
    /**
     * Selected by default, so each panel saves unless the user opts out.
     */
    private final JRadioButton saveThisFile;
    private final JTextField fileField;
    /**
     * Replaced in doSave from the field text, so a path typed after using the chooser takes
     * effect.
     */
    private File file = null;
    // ========================================================================
    // Constructors
    // ------------------------------------------------------------------------
    public SavePanel(SavePanelAction saveAction, final JFileChooser fileChooser) {

        setBorder(BorderFactory.createTitledBorder(saveAction.getPanelName()));

        this.saveAction = saveAction;

        fileField = new JTextField(20);

        // One local class handles both mouse clicks and Enter (the field's action event) with the
        // same chooser routine.
        class FieldWatcher extends MouseAdapter implements ActionListener {

            private void doOpenFile() {
                // Restrict the chooser to a single Atlantis XML file.
                fileChooser.resetChoosableFileFilters();
                // The filter and single selection are set before the early return, so the shared
                // chooser is reconfigured even when it is not shown.
                fileChooser.setFileFilter(new FileNameExtensionFilter("Atlantis XML", "xml"));
                fileChooser.setMultiSelectionEnabled(false);
                // Stops the chooser from opening while saving is turned off.
                if (!saveThisFile.isSelected()) {
                    return;
                }

                // Modal. Only APPROVE_OPTION changes the file; cancelling or closing the chooser
                // leaves the field as it was.
                int retVal = fileChooser.showSaveDialog(getTopLevelAncestor());
                if (retVal == JFileChooser.APPROVE_OPTION) {
                    // The chosen path is shown in the field, which doSave reads.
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

        FieldWatcher fileFieldWatcher = new FieldWatcher();
        fileField.addMouseListener(fileFieldWatcher);
        fileField.addActionListener(fileFieldWatcher);

        ButtonGroup toggleSaveGroup = new ButtonGroup();
        final JRadioButton dontSaveButton = new JRadioButton("Don't Save");
        toggleSaveGroup.add(dontSaveButton);
        saveThisFile = new JRadioButton("Save To File:");
        toggleSaveGroup.add(saveThisFile);
        saveThisFile.setSelected(true);

        // Only saveThisFile is watched. The group switches both buttons, so its change events
        // cover switching to "Don't Save" as well as back.
        saveThisFile.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                boolean shouldSaveFile = saveThisFile.isSelected();
                fileField.setEnabled(shouldSaveFile);
                fileField.setEditable(shouldSaveFile);
            }
        });

        // Get the width of a radio button so the file field can be indented to line up with the button labels.
        JRadioButton dummyForDimensions = new JRadioButton();
        // The preferred width of an unlabelled radio button, used below as the field's left inset.
        int buttonWidth = (int) dummyForDimensions.getPreferredSize().getWidth();
        final int padding = 5;

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        setLayout(layout);

        c.ipady = padding; c.ipadx = padding;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridy = 0; c.gridx = 0;
        // With zero weights, components keep their preferred sizes and GridBagLayout centres the
        // whole grid in the panel.
        c.weighty = 0; c.weightx = 0;

        // GridBagLayout copies the constraints, so c can be reused for the next row with a new
        // gridy.
        layout.setConstraints(dontSaveButton, c);
        add(dontSaveButton, c);
        c.gridy++;

        layout.setConstraints(saveThisFile, c);
        add(saveThisFile, c);
        c.gridy++;

        // Set after the buttons are added, so only the field gets the inset. For example, a button
        // width of 21 indents the field 21 pixels, roughly in line with the button labels.
        c.insets = new Insets(0, buttonWidth, 0, 0);
        layout.setConstraints(fileField, c);
        add(fileField, c);
    }
    // ========================================================================
    // Public Methods
    // ------------------------------------------------------------------------
    public void doSave() throws Exception {
        // The field's path is used, whether typed or set by the chooser. Nothing is written
        // unless saving is selected and a path given. With an empty field, the row is skipped
        // without a message.
        file = fileField.getText().isEmpty() ? null : new File(fileField.getText());
        // Example: with saving selected and "out.xml" in the field, the action gets new
        // File("out.xml"), which is resolved against the working directory. A field holding only
        // spaces is not empty and is passed on as it is.
        if (saveThisFile.isSelected() && file != null) {
            logger.debug("Saving data for panel {}",saveAction.getPanelName());
            // Exceptions from the action go up to the dialogue, which stops saving the remaining
            // panels.
            saveAction.savePanelData(file);
        } else {
            logger.debug("Ignoring data for panel {}",saveAction.getPanelName());
        }
    }
    // ========================================================================
}
