package au.jalrara.mini2.ui;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;

/**
 * Base class for wizard panels; notifies registered validation and loading listeners.
 */
public abstract class WizardPanel extends JPanel {

    // ========================================================================
    // Data Members
    // ------------------------------------------------------------------------
    private final List<ValidationListener> validityListeners;
    /**
     * A Set, so repeated registration of one listener gives a single notification.
     */
    private final Set<LoadingListener> loadingListeners;
    /**
     * Fixed at construction; needsRefresh compares against it.
     */
    private final int previousStateHash;
    // ========================================================================
    // Constructors
    // ------------------------------------------------------------------------
    public WizardPanel(int previousStateHash) {
        validityListeners = new ArrayList<ValidationListener>();
        loadingListeners = new HashSet<LoadingListener>();
        this.previousStateHash = previousStateHash;
    }
    // ========================================================================
    // Public Methods
    // ------------------------------------------------------------------------
    public void addValidationListener(ValidationListener listener) {
        validityListeners.add(listener);
    }

    public void removeValidationListener(ValidationListener listener) {
        validityListeners.remove(listener);
    }
    // ========================================================================
    // Protected Methods
    // ------------------------------------------------------------------------
    protected void firePanelIsValid() {
        for (ValidationListener listener : validityListeners) {
            listener.notifyOfValidity(this);
        }
    }

    protected void firePanelIsInvalid() {
        for (ValidationListener listener : validityListeners) {
            listener.notifyOfInvalidity(this);
        }
    }
    // ========================================================================
    // Public Methods (continued)
    // ------------------------------------------------------------------------
    public void addLoadingListener(LoadingListener listener) {
        // A listener added after loading has finished is told the recorded outcome at once, inside
        // this call, so the caller must be ready for that.
        loadingListeners.add(listener);
        if (loadingState.finishedLoading) {
            if (loadingState.loadedSuccessfully) {
                listener.panelLoadedSuccessfully();
            } else {
                listener.panelLoadedUnsuccessfully(loadingState.errorMessage);
            }
        }
    }

    public void removeLoadingListener(LoadingListener listener) {
        loadingListeners.remove(listener);
    }
    // ========================================================================
    // Protected Methods (continued)
    // ------------------------------------------------------------------------
    protected void firePanelLoadedSuccessfully() {
        for (LoadingListener listener : loadingListeners) {
            listener.panelLoadedSuccessfully();
        }
        // The outcome is recorded after notifying, so later registrations get it replayed.
        loadingState.finishedLoading = true;
        loadingState.loadedSuccessfully = true;
    }

    protected void firePanelLoadedUnsuccessfully(String errorMessage) {
        for (LoadingListener listener : loadingListeners) {
            listener.panelLoadedUnsuccessfully(errorMessage);
        }
        loadingState.finishedLoading = true;
        loadingState.loadedSuccessfully = false;
        // Kept so a listener added later gets the same message.
        loadingState.errorMessage = errorMessage;
    }
    // ========================================================================
    // Abstract Methods
    // ------------------------------------------------------------------------
    /**
     * @return Whether not any data is missing or invalid and the user will be able to to the next panel.
     */
    public abstract boolean isPanelValid();

    /**
     * @return An error message if there is something wrong with the user's data, or null to signal that we are clear to go.
     */
    public abstract String panelWillClose();

    /**
     * @return true if the data in this panel changed the previous state such that a refresh is required
     */
    public boolean needsRefresh(int previousStateHash) {
        // A panel built with 42 and asked needsRefresh(42) returns false; any other value returns
        // true.
        if (this.previousStateHash != previousStateHash) {
            return true;
        }
        return false;
    }

    /**
     * A unique identification number for the current state this panel's data; should change if any major property changes.
     */
    public abstract int getStateHash();

    /**
     * Gives the save action that saves this panel's data.
     */
    public abstract SavePanelAction getSaveDataAction();
    // ========================================================================
    // Nested Types
    // ------------------------------------------------------------------------
    public static interface LoadingListener {
        public void panelLoadedSuccessfully();
        public void panelLoadedUnsuccessfully(String errorMessage);
    }
    // ========================================================================
    // Private Members
    // ------------------------------------------------------------------------
    private static final class LoadingState {
        public boolean finishedLoading = false;
        /**
         * Meaningful only once finishedLoading is true.
         */
        public boolean loadedSuccessfully;
        public String errorMessage = null;
    }
    /**
     * Each panel starts as not yet finished, so early listeners get no replay.
     */
    private LoadingState loadingState = new LoadingState();
    // ========================================================================
}
