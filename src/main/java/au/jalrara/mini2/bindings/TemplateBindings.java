/*
 * Guice module supplying two template paths as named String constants and sharing one
 * TemplateManager per injector.
 */
package au.jalrara.mini2.bindings;

import au.jalrara.mini2.TemplateManager;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

/**
 * Defines template paths and the class that handles templates
 */
public class TemplateBindings extends AbstractModule {

    @Override
    protected void configure()
    {
        // Only injection points annotated @Named with these exact names receive the paths; a
        // misspelt name has no binding, so Guice reports an error instead of supplying a value.
        bind(String.class).annotatedWith(Names.named("biologyTemplatePath")).
                toInstance("/templates/biology.xml");
        bind(String.class).annotatedWith(Names.named("functionalGroupsTemplatePath")).
                toInstance("/templates/functionalGroups.xml");

        bind(TemplateManager.class).in(Singleton.class);
    }
}
