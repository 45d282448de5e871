/*
 * Guice module for non-UI services: one DataManager and one MiniDirector, served wherever Director
 * is injected, are each created once per injector and shared.
 */
package au.jalrara.mini2.bindings;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.ui.Director;
import au.jalrara.mini2.ui.MiniDirector;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * Defines bindings for jobs that do non-UI work
 */
public class LogicBindings extends AbstractModule {

    @Override
    protected void configure()
    {
        bind(DataManager.class).in(Singleton.class);
        bind(Director.class).to(MiniDirector.class).in(Singleton.class);
    }

}
