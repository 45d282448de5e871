/*
 * Creates a wizard panel, given an integer for the previous state.
 */
package au.jalrara.mini2.ui;

public interface WizardPanelFactory {
    public WizardPanel createPanel(int previousState);
}
