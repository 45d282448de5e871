/*
 * Guice module for Swing pieces: an assisted factory for the functional-group table model, one
 * shared JFileChooser, and a set of three wizard-step factories all exposed as WizardPanelFactory.
 */
package au.jalrara.mini2.bindings;

import au.jalrara.mini2.ui.BiologyPanel;
import au.jalrara.mini2.ui.FunctionalGroupsPanel;
import au.jalrara.mini2.ui.LoadFilesPanel;
import au.jalrara.mini2.ui.WizardPanelFactory;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTableModel;
import au.jalrara.mini2.ui.fgtable.FunctionalGroupTableModelFactory;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryProvider;
import com.google.inject.multibindings.Multibinder;

import javax.swing.JFileChooser;

/**
 * Defines UI Components that will be available to inject
 */
public class PanelBindings extends AbstractModule {

    /**
     * FactoryProvider.newFactory generates an implementation of the factory interface; each call
     * to its method builds the named class, passing the method's arguments to the class's assisted
     * constructor parameters and injecting the rest.
     */
    @Override
    protected void configure()
    {
        // Bind the assisted table model
        bind(FunctionalGroupTableModelFactory.class).
                toProvider(FactoryProvider.newFactory(FunctionalGroupTableModelFactory.class,
                                                      FunctionalGroupTableModel.class));

        // Filechooser (single shared instance)
        bind(JFileChooser.class).in(Singleton.class);

        // Wizard Steps
        Multibinder<WizardPanelFactory> panelBindings = Multibinder.
                newSetBinder(binder(), WizardPanelFactory.class);
        // Injecting Set<WizardPanelFactory> yields these three factories, and Multibinder iterates
        // them in binding order, so a consumer walking the set sees load files, then functional
        // groups, then biology.
        panelBindings.addBinding().
                toProvider(FactoryProvider.newFactory(WizardPanelFactory.class,
                                                      LoadFilesPanel.class));
        panelBindings.addBinding().
                toProvider(FactoryProvider.newFactory(WizardPanelFactory.class,
                                                      FunctionalGroupsPanel.class));
        panelBindings.addBinding().
                toProvider(FactoryProvider.newFactory(WizardPanelFactory.class,
                                                      BiologyPanel.class));
    }
}
