/*
 * Maps widget type names to assisted factories that build the matching widget class, so a name
 * read at run time can be turned into a widget instance. The names form a Map<String,
 * WidgetFactory> that Guice can inject, the WidgetResolver is shared once per injector, and a
 * fixed label width is offered as a named Integer. Every key is its widget class name with the
 * Widget suffix removed, and nothing else ties a key to a class.
 */
package au.jalrara.mini2.bindings;

import au.jalrara.mini2.ui.widgets.BooleanWidget;
import au.jalrara.mini2.ui.widgets.FloatArrayWidget;
import au.jalrara.mini2.ui.widgets.FloatWidget;
import au.jalrara.mini2.ui.widgets.GroupAgeAgeFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupAgeBooleanArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupAgeFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupAgeIntegerArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupAgeMultiFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupAgeTemporalFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupCohortMultiFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupGroupFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupTemporalAgeFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupValueBooleanArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupValueBooleanWidget;
import au.jalrara.mini2.ui.widgets.GroupValueFloatArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupValueFloatWidget;
import au.jalrara.mini2.ui.widgets.GroupValueIntegerArrayWidget;
import au.jalrara.mini2.ui.widgets.GroupValueIntegerWidget;
import au.jalrara.mini2.ui.widgets.GroupValueLookupWidget;
import au.jalrara.mini2.ui.widgets.IntegerArrayWidget;
import au.jalrara.mini2.ui.widgets.IntegerWidget;
import au.jalrara.mini2.ui.widgets.LookupWidget;
import au.jalrara.mini2.ui.widgets.WidgetFactory;
import au.jalrara.mini2.ui.widgets.WidgetResolver;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.assistedinject.FactoryProvider;
import com.google.inject.multibindings.MapBinder;
import com.google.inject.name.Names;

/**
 * Declares multibindings for all the XMLWidgets
 */
public class XMLWidgetBindings extends AbstractModule {


    /**
     * The map is fixed when the injector is created; the order of entries in this method has no
     * effect on lookups.
     */
    @Override
    protected void configure()
    {
        // MapBinder contributes one entry per addBinding call; registering the same key twice
        // makes injector creation fail, since duplicates are not permitted here. Keys are compared
        // as exact, case-sensitive strings, so a name that differs only in case finds no factory.
        MapBinder<String, WidgetFactory> widgetMappings =
                MapBinder.newMapBinder(binder(), String.class, WidgetFactory.class);

        // Every factory is built for the single WidgetFactory interface, so each widget class
        // needs a constructor whose assisted parameters match that interface's method; a mismatch
        // is reported by Guice, not by the compiler.
        widgetMappings.addBinding("Boolean").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      BooleanWidget.class));
        widgetMappings.addBinding("Float").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      FloatWidget.class));
        widgetMappings.addBinding("FloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      FloatArrayWidget.class));
        // Keys in the Group families share long prefixes and differ by one word, such as
        // GroupAgeFloatArray against GroupAgeMultiFloatArray, so check the full name against the
        // class when adding or renaming one.
        widgetMappings.addBinding("GroupAgeAgeFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupAgeAgeFloatArrayWidget.class));
        widgetMappings.addBinding("GroupAgeBooleanArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupAgeBooleanArrayWidget.class));
        widgetMappings.addBinding("GroupAgeFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupAgeFloatArrayWidget.class));
        widgetMappings.addBinding("GroupAgeIntegerArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupAgeIntegerArrayWidget.class));
        widgetMappings.addBinding("GroupAgeMultiFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupAgeMultiFloatArrayWidget.class));
        widgetMappings.addBinding("GroupAgeTemporalFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupAgeTemporalFloatArrayWidget.class));
        widgetMappings.addBinding("GroupCohortMultiFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupCohortMultiFloatArrayWidget.class));
        widgetMappings.addBinding("GroupGroupFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupGroupFloatArrayWidget.class));
        // GroupValueInteger and GroupValueIntegerArray are registered ahead of the other
        // GroupValue keys; their position does not affect lookups.
        widgetMappings.addBinding("GroupValueInteger").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupValueIntegerWidget.class));
        widgetMappings.addBinding("GroupValueIntegerArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupValueIntegerArrayWidget.class));
        // GroupTemporalAgeFloatArray differs from GroupAgeTemporalFloatArray only in word order;
        // both keys are present and map to distinct widget classes.
        widgetMappings.addBinding("GroupTemporalAgeFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupTemporalAgeFloatArrayWidget.class));
        widgetMappings.addBinding("GroupValueBoolean").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupValueBooleanWidget.class));
        widgetMappings.addBinding("GroupValueBooleanArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupValueBooleanArrayWidget.class));
        widgetMappings.addBinding("GroupValueFloat").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupValueFloatWidget.class));
        widgetMappings.addBinding("GroupValueFloatArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupValueFloatArrayWidget.class));
        // GroupValueLookup and the plain Lookup entry below are separate keys bound to separate
        // widget classes.
        widgetMappings.addBinding("GroupValueLookup").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      GroupValueLookupWidget.class));
        // The unprefixed keys Integer, IntegerArray, Boolean, Float, FloatArray and Lookup have no
        // Group prefix and map to their own classes, not to the Group variants.
        widgetMappings.addBinding("Integer").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      IntegerWidget.class));
        widgetMappings.addBinding("IntegerArray").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      IntegerArrayWidget.class));
        // Lookup is the last map entry; the lines after it bind values outside the map.
        widgetMappings.addBinding("Lookup").
                toProvider(FactoryProvider.newFactory(WidgetFactory.class,
                                                      LookupWidget.class));
        // Label width available for injection as "labelWidth"
        bind(Integer.class).annotatedWith(Names.named("labelWidth")).toInstance(320);

        // The resolver will look up the individual Widget components in a Component
        bind(WidgetResolver.class).in(Singleton.class);
    }
}
