/*
 * A modal dialogue that stacks one SavePanel for each SavePanelAction, in list order, above Save
 * and Cancel buttons. Save asks each panel in turn to save, then reports either success or the
 * error, and closes the dialogue in both cases. Cancel closes without saving. Because the dialogue
 * is modal, the caller's setVisible(true) does not return until it is closed.
 */
package au.jalrara.mini2.ui;

import au.jalrara.mini2.LogUtilities;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveFilesDialogue extends JDialog {

    // ========================================================================
    // Constants
    // ------------------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(SaveFilesDialogue.class);
    // ========================================================================
    // Data Members
    // ------------------------------------------------------------------------
    private final List<SavePanel> savePanels;
    // ========================================================================
    // Constructors
    // ------------------------------------------------------------------------
    public SaveFilesDialogue(Window parent,
                             JFileChooser fileChooser,
                             List<SavePanelAction> savePanelActions) {
        super(parent);
        // DEFAULT_MODALITY_TYPE is APPLICATION_MODAL, so the other windows of the application are
        // blocked while this is open.
        setModalityType(JDialog.DEFAULT_MODALITY_TYPE);

        savePanels = new ArrayList<SavePanel>();
        for (SavePanelAction action : savePanelActions) {
            savePanels.add(new SavePanel(action, fileChooser));
        }

        // Calls to add on the dialogue go to the content pane, so the panels stack vertically with
        // the button row last.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.PAGE_AXIS));
        for (SavePanel panel : savePanels) {
            add(panel);
        }

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton saveButton = new JButton(new AbstractAction("Save") {
            public void actionPerformed(ActionEvent e) {
                doSave();
            }
        });
        final JButton cancelButton = new JButton(new AbstractAction("Cancel") {
            public void actionPerformed(ActionEvent e) {
                doClose();
            }
        });
        buttonsPanel.add(saveButton);
        buttonsPanel.add(cancelButton);
        add(buttonsPanel);

        pack();
        // The dialogue stays at its packed size.
        setResizable(false);

        setLocationRelativeTo(parent);
    }
    // ========================================================================
    // Public Methods
    // ------------------------------------------------------------------------
    public void doSave() {
        try {
            // Panels save in list order. An exception stops the loop, so later panels are not
            // saved while files already written stay written.
            for (SavePanel savePanel : savePanels) {
                savePanel.doSave();
            }
            JOptionPane.showMessageDialog(this,"Saving was successful","Success",JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception e) {
            logger.error("Error attempting to save selected panels; {}",e.getMessage());
            LogUtilities.logExceptionToError(logger, e);
            JOptionPane.showMessageDialog(this,"Error saving selected files: "+e.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        }
        // Runs after both success and failure, so a failed save closes the dialogue and the user
        // must reopen it to try again.
        doClose();
    }

    public void doClose() {
        setVisible(false);
        // Dispose releases the window's native resources; the dialogue is not reused.
        dispose();
    }
    // ========================================================================
}
