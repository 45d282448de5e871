package au.jalrara.mini2.ui;

import com.google.inject.Inject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows one panel at a time from the director, with Previous/Next buttons and a save action.
 */
public class MiniWizard extends JPanel {

    // ========================================================================
    // Constants
    // ------------------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(MiniWizard.class);
    // ========================================================================
    // Data Members
    // ------------------------------------------------------------------------
    private final JButton nextButton, prevButton;
    private final JFileChooser fileChooser;
    private final Director director;
    private final WizardPanel.LoadingListener loadingListener;
    // ========================================================================
    // Constructors
    // ------------------------------------------------------------------------
    @Inject
    public MiniWizard(final Director director, final JFileChooser fileChooser) {

        logger.debug("Initialising wizard");

        setDoubleBuffered(true);
        setLayout(new BorderLayout());

        this.director = director;
        this.fileChooser = fileChooser;

        nextButton = new JButton(new AbstractAction("Next") {
            public void actionPerformed(ActionEvent e) {
                onNextRequested();
            }
        });

        prevButton = new JButton(new AbstractAction("Previous") {
            public void actionPerformed(ActionEvent e) {
                onPrevRequested();
            }
        });

        // This is a listener on the director's transition-readiness state.
        // It toggles whether the buttons are enabled based on whether or not
        // a valid transition can occur for whichever panel is being shown.
        director.addTransitionReadyListener(new Director.TransitionReadyListener() {
            @Override
            public void previousIsUnavailable(Director director) {
                prevButton.setEnabled(false);
            }

            @Override
            public void previousIsAvailable(Director director) {
                prevButton.setEnabled(true);
            }

            @Override
            public void nextIsUnavailable(Director director) {
                nextButton.setEnabled(false);
            }

            @Override
            public void nextIsAvailable(Director director) {
                nextButton.setEnabled(true);
            }
        });

        // Shared by every panel shown. It may run inside addLoadingListener itself when the panel
        // has already finished loading.
        loadingListener = new WizardPanel.LoadingListener() {
            @Override
            public void panelLoadedUnsuccessfully(String errorMessage) {
                logger.error("Panel failed to load, reason \"{}\"",errorMessage);
                JOptionPane.showMessageDialog(MiniWizard.this, errorMessage, "Loading Error", JOptionPane.ERROR_MESSAGE);

                // On a load failure the failed panel is taken out and the director's previous
                // panel is shown instead.
                remove(currentPanel);
                currentPanel.removeLoadingListener(loadingListener);
                currentPanel = director.providePrevious(true);
                add(currentPanel, BorderLayout.CENTER);
                // The children of a displayed container have changed, so layout and painting must
                // be redone.
                validate(); repaint();
            }

            @Override
            public void panelLoadedSuccessfully() {
                logger.info("Panel loaded successfully");
            }
        };

        // currentPanel is assigned before the listener is added, because a failure replayed at
        // once by addLoadingListener reads currentPanel.
        currentPanel = director.provideNext();
        currentPanel.addLoadingListener(loadingListener);

        add(currentPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Both buttons start from the director's state at this point; later changes arrive through
        // the transition listener.
        prevButton.setEnabled(director.isPreviousAvailable());
        buttonPanel.add(prevButton);
        nextButton.setEnabled(director.isNextAvailable());
        buttonPanel.add(nextButton);
        add(buttonPanel, BorderLayout.PAGE_END);
    }
    // ========================================================================
    // Protected Methods
    // ------------------------------------------------------------------------
    protected void onNextRequested() {
        logger.debug("Next panel requested");
        // Guards against the action running while the director reports no next panel.
        if (!director.isNextAvailable()) {
            logger.warn("Next panel was somehow requested even though it is not available; ignoring..");
            return;
        }

        // Ask the current panel whether it is ready to close; a non-null result is an error message.
        String errorMsg = currentPanel.panelWillClose();

        // If any data is missing or invalid, return an error
        // and keep showing the same panel.
        if (errorMsg == null) {

            // Grab a 'reference' to the new panel that will be shown.
            WizardPanel nextPanel = director.provideNext();

            // The old panel is removed before the new one is added, so only one component sits in
            // the centre. The panel being left stops reporting load results to this wizard.
            remove(currentPanel);
            currentPanel.removeLoadingListener(loadingListener);
            currentPanel = nextPanel;
            add(currentPanel, BorderLayout.CENTER);
            // Added once the new panel is current, because a failure replayed at once by
            // addLoadingListener swaps out the current panel.
            currentPanel.addLoadingListener(loadingListener);

            // And make the wizard an ongoing concern again
            validate(); repaint();

        } else {
            logger.error("Got an error message, so won't be proceeding to next panel: \"{}\"",errorMsg);
            // The current panel stays shown, and the director is not advanced.
            JOptionPane.showMessageDialog(this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    protected void onPrevRequested() {
        logger.debug("Previous panel requested");
        if (!director.isPreviousAvailable()) {
            logger.warn("Previous panel was somehow requested even though it is not available; ignoring..");
            return;
        }

        // Fetched before the current panel is removed, so the swap happens in one step.
        WizardPanel prevPanel = director.providePrevious();

        remove(currentPanel);
        // The panel being left stops reporting load results to this wizard.
        currentPanel.removeLoadingListener(loadingListener);
        currentPanel = prevPanel;
        add(currentPanel, BorderLayout.CENTER);

        // And make the wizard an ongoing concern again.
        validate(); repaint();
    }

    /**
     * Offers one save row per action the director provides.
     */
    public void doSave() {
        List<SavePanelAction> panelSavers = director.provideSaveActions();
        // SaveFilesDialogue is modal, so setVisible does not return until the dialogue is closed.
        JDialog d = new SaveFilesDialogue((Window) getTopLevelAncestor(), fileChooser, panelSavers);
        d.setVisible(true);
    }
    // ========================================================================
    // Data Members (continued)
    // ------------------------------------------------------------------------
    private WizardPanel currentPanel;
    // ========================================================================
}
