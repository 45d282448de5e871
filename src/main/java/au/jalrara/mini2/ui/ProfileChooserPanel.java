/*
 * Shows one radio button per Profile constant, stacked top to bottom in a titled grid, and records
 * the chosen constant for getSelectedProfile. The button group allows only one selection. Whenever
 * a button becomes selected, its listener stores that button's profile and notifies every
 * registered change listener. The first constant is selected during construction, so
 * selectedProfile is set before any listener can register, and no listener hears that first
 * choice. If Profile has no constants, nothing is selected and getSelectedProfile returns null.
 */
package au.jalrara.mini2.ui;

import au.jalrara.mini2.Profile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProfileChooserPanel extends JPanel implements DataChooser {

    // ========================================================================
    // Constants
    // ------------------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(ProfileChooserPanel.class);
    // ========================================================================
    // Data Members
    // ------------------------------------------------------------------------
    private Profile selectedProfile;
    /**
     * A set, so adding the same listener twice registers it once; the order in which listeners are
     * notified is not fixed.
     */
    private final Set<ChangeListener> changeListeners;
    // ========================================================================
    // Constructors
    // ------------------------------------------------------------------------
    public ProfileChooserPanel(String title) {

        setBorder(BorderFactory.createTitledBorder(title));

        changeListeners = new HashSet<ChangeListener>();
        final int padding = 5;
        this.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Adds 5 pixels of internal padding to each button's size.
        c.ipadx = padding; c.ipady = padding;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        // Weights of 1 share out extra space among the cells, while FIRST_LINE_START keeps each
        // button at the top left of its cell.
        c.weighty = 1; c.weightx = 1;
        c.gridy = 0; c.gridx = 0;
        ButtonGroup profileGroup = new ButtonGroup();

        boolean first = true;
        for (final Profile profile : Profile.values()) {
            final JRadioButton profileRadio = new JRadioButton(profile.toString());
            profileGroup.add(profileRadio);
            add(profileRadio, c);
            c.gridy++;
            profileRadio.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Change events also fire for rollover, press and deselection, so only the
                    // button that has just become selected updates the profile.
                    if (profileRadio.isSelected()) {
                        logger.debug("Switching to profile {}", profile.name());
                        selectedProfile = profile;
                        fireChangeEvent();
                    }
                }
            });

            // Select the first profile by default
            if (first) {
                // The listener is already attached, so this selection runs it and sets
                // selectedProfile for the first constant.
                profileRadio.setSelected(true);
                first = false;
            }
        }
    }
    // ========================================================================
    // PublicMethods
    // ------------------------------------------------------------------------
    public Profile getSelectedProfile() {
        // Null only when Profile has no constants.
        return selectedProfile;
    }
    // ========================================================================
    // Public Methods
    // ------------------------------------------------------------------------
    @Override
    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }
    // ========================================================================
    // Protected Methods
    // ------------------------------------------------------------------------
    protected void fireChangeEvent() {
        for (ChangeListener cl : changeListeners) {
            // Each listener gets its own event, with this panel as the source.
            cl.stateChanged(new ChangeEvent(this));
        }
    }
    // ========================================================================
    // Overridden Methods
    // ------------------------------------------------------------------------
    @Override
    public boolean isPanelValid() {
        // TODO: Consider this notion further..
        return true;
    }

    /**
     * This chooser has no file behind it, so callers always receive null.
     */
    @Override
    public File getFile() {
        return null;
    }
    // ========================================================================
}
