package au.jalrara.mini2.ui;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.bindings.LogicBindings;
import au.jalrara.mini2.bindings.PanelBindings;
import au.jalrara.mini2.bindings.TemplateBindings;
import au.jalrara.mini2.bindings.XMLWidgetBindings;
import au.jalrara.mini2.bm.BoxModel;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.Assert;
import org.junit.Test;

/**
 * Quick test to make sure the director can figure out the proper sequence of panels
 */
public class MiniDirectorTest {

    /**
     * Walks forward past the last panel and back past the first, checking the order and the null
     * at each end.
     */
    @Test
    public void testProgressions() throws Exception {

        // The director is built by the same four binding modules the application uses, so a
        // missing binding fails here.
        Injector injector = Guice.createInjector(new PanelBindings(), new TemplateBindings(), new XMLWidgetBindings(),
                new LogicBindings());
        // The biology panel goes on loading after this test. With a box model to serialise, its
        // failure to load without groups is reported, not thrown on the event thread where it
        // would drop the callbacks of later tests' background loads.
        injector.getInstance(DataManager.class).provideBoxModel(new BoxModel.Builder().build());

        MiniDirector director = injector.getInstance(MiniDirector.class);

        // The expected forward order; each entry must match what provideNext returns at that step.
        List<Class<? extends WizardPanel>> panelClasses = new ArrayList<Class<? extends WizardPanel>>() {{
            add(LoadFilesPanel.class);
            add(FunctionalGroupsPanel.class);
            add(BiologyPanel.class);
        }};

        // Use the director to walk through the list of panels in a forward direction.
        for (int i = 0; i < panelClasses.size(); i++) {
            Class<? extends WizardPanel> cls = panelClasses.get(i);
            WizardPanel panel = director.provideNext();
            Assert.assertTrue("Panel #"+i+" should be an instance of "+cls, cls.isInstance(panel));
        }
        // Once the last panel has been provided, provideNext returns null instead of wrapping
        // round.
        WizardPanel panel = director.provideNext();
        Assert.assertNull("There shouldn't be anything here", panel);

        // Now use the reverse of the director to walk back to the beginning.
        for (int i = panelClasses.size()-1; i > 0; i--) {
            Class<? extends WizardPanel> cls = panelClasses.get(i-1);
            panel = director.providePrevious();
            Assert.assertTrue("Panel #"+(i-1)+" should be an instance of "+cls,cls.isInstance(panel));
        }
        // From the first panel there is no previous, so providePrevious returns null.
        panel = director.providePrevious();
        Assert.assertNull("There shouldn't be anything here", panel);
    }

    /**
     * Next to a panel that has already failed to load shows the panel before it again; a panel
     * that has been left no longer moves the wizard when it reports a failure.
     */
    @Test
    public void testLoadFailures() throws Exception {
        // Closes the wizard's modal error dialogues so the test can go on.
        Timer closer = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    window.dispose();
                }
            }
        });
        closer.start();
        try {
            WizardPanel first = stubPanel(), failed = stubPanel();
            failed.firePanelLoadedUnsuccessfully("failed");
            MiniWizard wizard = wizardOver(first, failed);
            wizard.onNextRequested();
            Assert.assertSame(wizard, first.getParent());
            Assert.assertNull(failed.getParent());

            WizardPanel left = stubPanel(), shown = stubPanel();
            wizard = wizardOver(left, shown);
            wizard.onNextRequested();
            left.firePanelLoadedUnsuccessfully("late");
            Assert.assertSame(wizard, shown.getParent());
        } finally {
            closer.stop();
        }
    }

    private static WizardPanel stubPanel() {
        return new WizardPanel(0) {
            public boolean isPanelValid() { return true; }
            public String panelWillClose() { return null; }
            public int getStateHash() { return 0; }
            public SavePanelAction getSaveDataAction() { return null; }
        };
    }

    /** A wizard stepping through the given panels, with Next always available. */
    private static MiniWizard wizardOver(final WizardPanel... panels) {
        return new MiniWizard(new Director() {
            private int cursor = -1;
            public WizardPanel provideNext() { return panels[++cursor]; }
            public WizardPanel providePrevious(boolean flush) { return panels[--cursor]; }
            public List<SavePanelAction> provideSaveActions() { return new ArrayList<>(); }
            public boolean isNextAvailable() { return true; }
        }, null);
    }
}
