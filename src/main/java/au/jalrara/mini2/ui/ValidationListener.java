package au.jalrara.mini2.ui;

import javax.swing.JComponent;

/**
 * Implementers of this interface are notified when a panel becomes valid or invalid, i.e. whether or not
 * the user may proceed to the next panel.
 */
public interface ValidationListener {
    /**
     * Called with the panel that fired, when it becomes valid.
     */
    public void notifyOfValidity(JComponent panel);
    /**
     * Called with the panel that fired, when it becomes invalid.
     */
    public void notifyOfInvalidity(JComponent panel);
}
