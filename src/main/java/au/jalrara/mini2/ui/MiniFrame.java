/*
 * Builds the main window around the injected wizard, with a File menu that saves through the
 * wizard or quits and a Help menu that opens a log viewer. Quit posts a window-closing event, so
 * it ends the program the same way as the title-bar close button under EXIT_ON_CLOSE. The log
 * dialogue is built on first use and afterwards only hidden and shown again.
 */
package au.jalrara.mini2.ui;

import au.jalrara.mini2.log.LogPanel;

import com.google.inject.Inject;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MiniFrame extends JFrame {

    // ========================================================================
    // Constants
    // ------------------------------------------------------------------------
    private static final Logger logger = LoggerFactory.getLogger(MiniFrame.class);
    // ========================================================================
    // Data Members
    // ------------------------------------------------------------------------
    private final LogPanel logPanel;
    /**
     * Null until "View Log" is first chosen. It is then created once and reused, so the same
     * LogPanel is shown each time the log is opened.
     */
    private JDialog logDialog;
    // ========================================================================
    // Constructors
    // ------------------------------------------------------------------------
    @Inject
    public MiniFrame(final MiniWizard wizard) {
        super("Atlantis Configuration");

        logger.trace("Adding wizard to frame");
        // The frame's content pane uses BorderLayout, so adding with no constraint puts the wizard
        // in the centre.
        getContentPane().add(wizard);

        logger.trace("Setting up menu bar");

        JMenuBar menuBar = new JMenuBar();

        final JMenu fileMenu = new JMenu("File");
        fileMenu.setMnemonic(KeyEvent.VK_F);
        final JMenu helpMenu = new JMenu("Help");
        helpMenu.setMnemonic(KeyEvent.VK_H);

        menuBar.add(fileMenu);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        // Save hands off to the wizard, which opens the save dialogue over this frame.
        final JMenuItem saveMenuItem = new JMenuItem(new AbstractAction("Save") {
            public void actionPerformed(ActionEvent e) {
                wizard.doSave();
            }
        });
        saveMenuItem.setMnemonic(KeyEvent.VK_S);
        // The accelerator fires Ctrl+S while the menu is closed; the mnemonic only works once the
        // File menu is open.
        saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        fileMenu.add(saveMenuItem);

        fileMenu.addSeparator();

        JMenuItem quitMenuItem = new JMenuItem(new AbstractAction("Quit") {
            public void actionPerformed(ActionEvent e) {
                onQuit();
            }
        });
        quitMenuItem.setMnemonic(KeyEvent.VK_Q);
        quitMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        fileMenu.add(quitMenuItem);

        // The panel is built now, but it is only placed in a dialogue when the log is first
        // viewed.
        logPanel = new LogPanel();
        JMenuItem logMenuItem = new JMenuItem(new AbstractAction("View Log") {
            public void actionPerformed(ActionEvent e) {
                if (logDialog == null) {
                    // Non-modal, so the wizard stays usable while the log is open.
                    logDialog = new JDialog(MiniFrame.this, "Log Messages", false);
                    logDialog.add(logPanel, BorderLayout.CENTER);
                    // Closing only hides the dialogue, so it and its log panel survive and the
                    // null check above stays false on later openings.
                    logDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
                    logDialog.setSize(640, 480);
                }
                logDialog.setVisible(true);
            }
        });
        logMenuItem.setMnemonic(KeyEvent.VK_L);
        logMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK));
        helpMenu.add(logMenuItem);

        // Closing the frame, including through Quit, exits the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Sizes the frame to the preferred sizes of the wizard and the menu bar.
        pack();
    }
    // ========================================================================
    // Protected Methods
    // ------------------------------------------------------------------------
    protected void onQuit() {
        // Posting WINDOW_CLOSING to the event queue, instead of exiting directly, sends Quit
        // through the normal close handling, so EXIT_ON_CLOSE and any window listeners apply. The
        // event is handled after this action returns.
        WindowEvent wev = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(wev);
    }
    // ========================================================================
}
