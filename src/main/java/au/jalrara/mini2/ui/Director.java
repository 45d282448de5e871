package au.jalrara.mini2.ui;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A class that, when another panel needs to be retrieved, will take appropriate action to make an
 * appropriate panel available (e.g. creating one if it doesn't currently exist).
 */
public abstract class Director {

    /**
     * Listeners are kept in a HashSet, so the order in which they are notified is not fixed.
     * Registering the same listener twice stores it once, so it is notified once.
     */
    private Set<TransitionReadyListener> transitionReadyListeners = new HashSet<>();

    /** Whether or not the "next" action is currently available */
    private boolean isNextAvailable;
    
    /** Whether or not the "previous" action is currently available */
    private boolean isPreviousAvailable;

    /**
     * Retrieves the panel "after" the current one, in the implementation-defined sequence of
     * panels.
     * @return a wizard-panel appropriate for the next phase of the interface
     */
    public abstract WizardPanel provideNext();

    /**
     * Retrieves the panel "before" the current one, in the implementation-defined sequence of
     * panels.
     * @return a wizard-panel appropriate for the previous phase of the interface
     * @param flushSavedPanels whether or not to flush the list of saved panels after the newly
     * provided one
     */
    public abstract WizardPanel providePrevious(boolean flushSavedPanels);

    /**
     * Keeps any saved panels after the one returned, so moving forward again can reuse them.
     */
    public WizardPanel providePrevious() {
        return providePrevious(false);
    }

    /**
     * Retrieves a list of actions that can be performed to save the data associated with currently
     * existing panels.
     * @return a list of save-data actions that, if invoked, would dump the data from the current
     * panels being managed; never {@code null}
     */
    public abstract List<SavePanelAction> provideSaveActions();

    /**
     * Registers the provided listener to be notified when "next" or "previous" transitions become
     * available or unavailable.
     * @param listener a listener
     */
    public void addTransitionReadyListener(TransitionReadyListener listener) {
        transitionReadyListeners.add(listener);
    }

    /**
     * Deregisters the provided listener from being notified about when transitions become available
     * or unavailable.
     * @param listener a previously-registered listener
     */
    public void removeTransitionReadyListener(TransitionReadyListener listener) {
        transitionReadyListeners.remove(listener);
    }

    /** Notifies listeners that "next" transitions are now available */
    public void fireNextIsAvailable() {
        // The flag is set before listeners run, so a listener that calls isNextAvailable() during
        // the callback already sees the new state. The same order holds in the other three fire
        // methods.
        isNextAvailable = true;
        // Listeners must not add or remove listeners inside a callback. The HashSet iterator would
        // throw ConcurrentModificationException.
        for (TransitionReadyListener listener : transitionReadyListeners) {
            listener.nextIsAvailable(this);
        }
    }

    /** Notifies listeners that "next" transitions are no longer available */
    public void fireNextIsUnavailable() {
        isNextAvailable = false;
        for (TransitionReadyListener listener : transitionReadyListeners) {
            listener.nextIsUnavailable(this);
        }
    }

    /** Notifies listeners that "previous" transitions are now available */
    public void firePreviousIsAvailable() {
        isPreviousAvailable = true;
        for (TransitionReadyListener listener : transitionReadyListeners) {
            listener.previousIsAvailable(this);
        }
    }

    /** Notifies listeners that "previous" transitions are no longer available */
    public void firePreviousIsUnavailable() {
        isPreviousAvailable = false;
        for (TransitionReadyListener listener : transitionReadyListeners) {
            listener.previousIsUnavailable(this);
        }
    }

    
    /** Retrieves whether or not "next" is available, as of the most recent event */
    public boolean isNextAvailable() {
        // False until the first fire call; after that it reflects only the most recent fireNext
        // call, whatever the panel's current state.
        return isNextAvailable;
    }

    
    /** Retrieves whether or not "previous" is available, as of the most recent event */
    public boolean isPreviousAvailable() {
        return isPreviousAvailable;
    }

    /**
     * Defines the interface for objects providing notifications for changes in the availability of
     * transitions from one panel to another.
     */
    public interface TransitionReadyListener {

        /**
         * Notifies the listener that it is now possible to advance to a next panel.
         * @param source the object notifying the listener
         */
        void nextIsAvailable(Director source);

        /**
         * Notifies the listener that it is now not possible to advance to a next panel.
         * @param source the object notifying the listener
         */
        void nextIsUnavailable(Director source);

        /**
         * Notifies the listener that it is now possible to go back to a previous panel.
         * @param source the object notifying the listener
         */
        void previousIsAvailable(Director source);

        /**
         * Notifies the listener that it is not now possible to return to a previous panel.
         * @param source the object notifying the listener
         */
        void previousIsUnavailable(Director source);
    }
}
