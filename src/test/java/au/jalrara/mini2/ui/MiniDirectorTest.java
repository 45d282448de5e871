package au.jalrara.mini2.ui;

import au.jalrara.mini2.bindings.PanelBindings;
import au.jalrara.mini2.bindings.TemplateBindings;
import au.jalrara.mini2.bindings.XMLWidgetBindings;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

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

        // The director is built by the same three binding modules the application uses, so a
        // missing binding fails here.
        Injector injector = Guice.createInjector(new PanelBindings(), new TemplateBindings(), new XMLWidgetBindings());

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
}
