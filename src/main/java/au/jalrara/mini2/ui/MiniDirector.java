package au.jalrara.mini2.ui;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of {@link Director}, that manages panels so as to provide the basic
 * sequence provided by the Mini builder, and steps linearly through them.
 */
public class MiniDirector extends Director {

    private static final Logger logger = LoggerFactory.getLogger(MiniDirector.class);

    /** The ordered collection of panel factories, already injected with their data dependencies */
    private final List<WizardPanelFactory> panelFactories;

    /**
     * The index of the current panel which is controllable by this {@code Director};
     * -1 before the first panel has been provided
     */
    private int panelCursor;

    /** The set of current panels; may be shorter than the factories list if panels are being
     * created on-demand */
    private final List<WizardPanel> currentPanels;

    /** Listener for validation of the current transition-origin */
    private final ValidationListener nextReadyListener;

    /**
     * Initialises a new {@code Director} with the provided panels.
     * @param panels a set of zero or more panel factories
     */
    @Inject
    public MiniDirector(Set<WizardPanelFactory> panels) {
        // Panels appear in the injected set's iteration order.
        panelFactories = new ArrayList<>(panels);
        currentPanels = new ArrayList<>();
        // -1 means no panel has been provided; the first provideNext moves the cursor to 0.
        panelCursor = -1;

        // A valid panel still has next recomputed, because the last panel never offers next. An
        // invalid panel turns next off directly.
        nextReadyListener = new ValidationListener() {
            @Override
            public void notifyOfValidity(JComponent component) {
                checkAndFireNextAvailability();
                checkAndFirePreviousAvailability();
            }

            @Override
            public void notifyOfInvalidity(JComponent component) {
                fireNextIsUnavailable();
                checkAndFirePreviousAvailability();
            }
        };

        // Initialise whether the next and previous buttons are ready
        checkAndFireNextAvailability();
        checkAndFirePreviousAvailability();
    }

    @Override
    public WizardPanel provideNext() {
        // At the last factory there is nothing further; for example, with 3 factories and the
        // cursor at 2, the method returns null.
        if ((panelCursor + 1) >= panelFactories.size()) {
            logger.error("Somehow we are being asked for a panel beyond those available");
            return null;
        }
        // remove existing validation listener for current panel (if relevant)
        if ((panelCursor >= 0) && (panelCursor < currentPanels.size())) {
            currentPanels.get(panelCursor).removeValidationListener(nextReadyListener);
        }
        logger.trace("panelCursor before incrementing: {}", panelCursor);
        // The hash is read before the cursor moves because it describes the panel being left. The
        // first panel always gets 0.
        int previousStateHash = (panelCursor < 0) ?
                0 : currentPanels.get(panelCursor).getStateHash();
        ++panelCursor;
        WizardPanel newPanel;
        if (panelCursor == 0) {
            // base case: need to create the initial panel
            logger.debug("Creating initial panel");
            newPanel = panelFactories.get(panelCursor).createPanel(previousStateHash);
            currentPanels.add(newPanel);
        } else if (panelCursor < currentPanels.size()) {
            // next panel in sequence already exists - check to see if it should be expunged
            if (currentPanels.get(panelCursor).needsRefresh(previousStateHash)) {
                logger.debug("Next panel in sequence is in the cache but needs refreshing;"
                    + " expunging remaining cache and updating with fresh panel");
                // Removing from the end keeps the lower indices valid during the loop.
                for(int i=(currentPanels.size()-1); i>=panelCursor; --i) {
                    logger.trace("Removing panel #{} from the cache", i);
                    currentPanels.remove(i);
                }
                newPanel = panelFactories.get(panelCursor).createPanel(previousStateHash);
                currentPanels.add(newPanel);
            } else {
                logger.debug("Retrieving next panel from the cache");
                newPanel = currentPanels.get(panelCursor);
            }
        } else {
            // not at start, "new" panel that doesn't yet exist - need to create it
            logger.debug("Next panel in sequence needs to be created");
            // Here the cursor equals the cache size, so add places the new panel at the cursor
            // index.
            newPanel = panelFactories.get(panelCursor).createPanel(previousStateHash);
            currentPanels.add(newPanel);
        }
        // add validation-listening to the new panel
        newPanel.addValidationListener(nextReadyListener);
        checkAndFirePreviousAvailability();
        checkAndFireNextAvailability();
        return newPanel;
    }

    @Override
    public WizardPanel providePrevious(boolean flushSavedPanels) {
        // first check that the requested transition is possible
        if (panelCursor <= 0) {
            logger.error("Somehow we are being asked for a panel before those available");
            return null;
        }

        // remove validity listener for the current panel, and move the cursor back
        currentPanels.get(panelCursor).removeValidationListener(nextReadyListener);
        --panelCursor;

        // obtain the "previous" panel and register validation-listener to it
        WizardPanel newPanel = currentPanels.get(panelCursor);
        newPanel.addValidationListener(nextReadyListener);

        // Flushing keeps panels up to and including the cursor. Without it, later cached panels
        // survive and may be reused on the way forward.
        if (flushSavedPanels) {
            for(int i=(currentPanels.size()-1); i>panelCursor; --i) {
                currentPanels.remove(i);
            }
        }

        // finish up
        checkAndFireNextAvailability();
        checkAndFirePreviousAvailability();
        return newPanel;
    }

    @Override
    public List<SavePanelAction> provideSaveActions() {
        // This covers every cached panel, including those after the cursor. Panels returning a
        // null action are skipped.
        List<SavePanelAction> saveActions = new ArrayList<>();
        logger.trace("Collecting list of save-panel-data actions");
        for (WizardPanel panel : currentPanels) {
            SavePanelAction saveAction = panel.getSaveDataAction();
            if (saveAction != null) {
                logger.trace("Adding save-action for panel {}", saveAction.getPanelName());
                saveActions.add(saveAction);
            }
        }
        return saveActions;
    }

    /** Calculates whether or not transition "next" should be possible, based on the current panel.
     * This checks whether there is a next panel and whether the current panel (if any) is valid.
     */
    private void checkAndFireNextAvailability() {
        // Next is available when a later factory exists and either no panel is shown yet or the
        // current panel is valid.
        if ((panelCursor < (panelFactories.size()-1)) && ((panelCursor < 0) ||
                ((panelCursor < currentPanels.size())
                        && currentPanels.get(panelCursor).isPanelValid()))) {
            fireNextIsAvailable();
        } else {
            fireNextIsUnavailable();
        }
    }
    
    /** Calculates whether or not the transition "previous" should be possible, based on the
     * current system state.
     */
    private void checkAndFirePreviousAvailability() {
        // Previous depends only on position, never on the current panel's validity.
        if (panelCursor > 0) {
            firePreviousIsAvailable();
        } else {
            firePreviousIsUnavailable();
        }
    }
}
