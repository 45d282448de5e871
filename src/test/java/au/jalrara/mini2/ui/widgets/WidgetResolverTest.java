/*
 * Checks that WidgetResolver.resolve picks the right concrete widget for an attribute element.
 * Setup builds one Guice injector, takes the resolver and DataManager from it, and seeds
 * DataManager before any test runs. Each test parses an Attribute string through
 * elementFromString, which adds the ui namespace declaration and parses with namespaces on. The
 * test then asserts either the returned widget's class or a RuntimeException. The cases cover
 * AttributeType alone, ui:widget alone, both together (ui:widget wins), and an unknown or absent
 * key.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.bindings.LogicBindings;
import au.jalrara.mini2.bindings.PanelBindings;
import au.jalrara.mini2.bindings.TemplateBindings;
import au.jalrara.mini2.bindings.XMLWidgetBindings;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Builds the resolver from the real binding modules, so each assertion checks that a key maps to
 * the expected concrete widget class.
 */
public class WidgetResolverTest {

    /**
     * Reassigned in setup, so no resolver state carries over from one test method to the next.
     */
    private WidgetResolver resolver;
    /**
     * Held only so setup can give it a functional group list. It comes from the same injector that
     * built the resolver.
     */
    private DataManager dataManager;

    /**
     * JUnit runs this before every test method, so each test gets a fresh injector, resolver and
     * DataManager.
     */
    @Before
    public void setup() {
        // The four binding modules are combined into one injector, and both the resolver and the
        // DataManager below are obtained from it.
        Injector injector = Guice.createInjector(new XMLWidgetBindings(),
                new TemplateBindings(),
                new PanelBindings(),
                new LogicBindings());

        // Obtained through the injector, so its dependencies come from the modules above rather
        // than being built by hand.
        this.resolver = injector.getInstance(WidgetResolver.class);
        // Must be fetched before the next step, which seeds it with an empty functional group
        // list.
        this.dataManager = injector.getInstance(DataManager.class);

        // Gives DataManager an empty functional group list before any widget is resolved.
        this.dataManager.provideFunctionalGroups(new ArrayList());
    }

    /**
     * Covers six AttributeType keys: Boolean, Float, FloatArray, IntegerArray, Integer and Lookup.
     */
    @Test
    public void testWidgetLookupsAttributeType() throws Exception {
        // Reused for each case. Every assignment parses a fresh element, so no case sees another's
        // attributes.
        Element el;

        // None of these elements carry ui:widget, so each widget is chosen by AttributeType alone.
        el = elementFromString("<Attribute AttributeName=\"availflag\" "
                + "AttributeDescription=\"Switch to filter flows based on active groups\" "
                + "AttributeValue=\"1\" AttributeType=\"Boolean\" "
                + "AttributeRecommendedValue=\"1\"/>");
        // Every call in this class passes null as the second argument, so resolution here depends
        // only on the template element.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof BooleanWidget);

        el = elementFromString("<Attribute AttributeName=\"Enviro_turb\" "
                + "AttributeType=\"Float\" "
                + "AttributeValue=\"0\" />");
        // Float and FloatArray resolve to different widgets, so the key must match the whole
        // AttributeType string, not a prefix.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof FloatWidget);

        el = elementFromString("<Attribute AttributeName=\"Tchange_start\" "
                + "AttributeType=\"FloatArray\" "
                + "AttributeValue=\"0\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof FloatArrayWidget);

        el = elementFromString("<Attribute AttributeName=\"REEFchange_start\" "
                + "AttributeType=\"IntegerArray\" "
                + "AttributeValue=\"0\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof IntegerArrayWidget);

        el = elementFromString("<Attribute AttributeName=\"Tchange_max_num\" "
                + "AttributeType=\"Integer\" />");
        // This element has no AttributeValue, yet resolve still returns an IntegerWidget, so
        // selection does not need a value.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof IntegerWidget);

        // The child Lookup entries play no part in resolution. Only AttributeType="Lookup" selects
        // the widget.
        el = elementFromString("<Attribute AttributeName=\"ecotest\" "
                + "AttributeType=\"Lookup\" AttributeValue=\"0\" >"
                + "  <Lookup>"
                + "    <LookupValue LookupValue=\"0\" "
                + "LookupDescription=\"No additional debugging\"/>"
                + "    <LookupValue LookupValue=\"1\" "
                + "LookupDescription=\"Part additional debugging\"/>"
                + "    <LookupValue LookupValue=\"2\" "
                + "LookupDescription=\"More additional debugging\"/>"
                + "    <LookupValue LookupValue=\"3\" "
                + "LookupDescription=\"All additional debugging\"/>"
                + "    <LookupValue LookupValue=\"4\" "
                + "LookupDescription=\"Flux debugging\"/>"
                + "    <LookupValue LookupValue=\"5\" "
                + "LookupDescription=\"Do one iteration only\"/>"
                + "  </Lookup></Attribute>");
        // The widget is chosen from the type key alone, whatever the child Lookup entries contain.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof LookupWidget);
    }

    /**
     * Covers fourteen ui:widget keys. In each case the expected class name is the key followed by
     * "Widget".
     */
    @Test
    public void testWidgetLookupsWidgetAttribute() throws Exception {
        // Reused for each of the fourteen cases, each parsed fresh.
        Element el;

        // These elements have no AttributeType, so the namespaced ui:widget attribute alone
        // selects the widget. elementFromString declares the ui prefix.
        el = elementFromString("<Attribute "
                + "AttributeName=\"VertebrateFoodAvail\" "
                + "ui:widget=\"GroupAgeAgeFloatArray\" />");
        // Resolves even though the element has no AttributeType or AttributeValue.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupAgeAgeFloatArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"Group_Habitat_Preference\" "
                + "ui:widget=\"GroupAgeBooleanArray\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupAgeBooleanArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"MigrateIOBox\" "
                + "ui:widget=\"GroupAgeMultiFloatArray\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupAgeMultiFloatArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"SeasonalDistribution\" "
                + "ui:widget=\"GroupAgeTemporalFloatArray\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupAgeTemporalFloatArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"popratioStock\" "
                + "ui:widget=\"GroupCohortMultiFloatArray\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupCohortMultiFloatArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"AgeDietAvail\" "
                + "ui:widget=\"GroupGroupFloatArray\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupGroupFloatArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"VerticalDistribution\" "
                + "ui:widget=\"GroupTemporalAgeFloatArray\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupTemporalAgeFloatArrayWidget);

        // The boolean, float and integer array widgets in this group are given ArrayLength="0".
        el = elementFromString("<Attribute "
                + "AttributeName=\"FLAG_RECPEAK\" "
                + "ui:widget=\"GroupValueBooleanArray\" "
                + "ArrayLength=\"0\" />");
        // Resolves to the array widget when ArrayLength is "0", the value these elements carry.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupValueBooleanArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"Bearlive_Flag\" "
                + "ui:widget=\"GroupValueBoolean\" />");
        // GroupValueBoolean and GroupValueBooleanArray are separate keys with separate widgets, so
        // the Array suffix changes the result.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupValueBooleanWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"SpawningProportion\" "
                + "ui:widget=\"GroupValueFloatArray\" "
                + "ArrayLength=\"0\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupValueFloatArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"Flux_Threshhold\" "
                + "ui:widget=\"GroupValueFloat\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupValueFloatWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"StockStructure\" "
                + "ui:widget=\"GroupValueIntegerArray\" "
                + "ArrayLength=\"0\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupValueIntegerArrayWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"FLAG_TIME_SPAWN\" "
                + "ui:widget=\"GroupValueInteger\" />");
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupValueIntegerWidget);

        el = elementFromString("<Attribute "
                + "AttributeName=\"FLAG_DEPEND_MOVE\" "
                + "ui:widget=\"GroupValueLookup\" />");
        // The Lookup variant resolves here without any child Lookup entries, unlike the ecotest
        // element above.
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof GroupValueLookupWidget);
    }

    /**
     * Tests the situation which occurs when an attribute exists in the widget
     * attribute set and an actual attribute type.
     */
    @Test
    public void testAttributeContention() throws Exception {
        // AttributeType says Integer but ui:widget says Boolean, so the assertion only passes if
        // ui:widget is read first.
        Element el;
        // ui:widget is "Boolean", a key also used as an AttributeType above, so both attributes
        // hold values the resolver recognises.
        el = elementFromString("<Attribute AttributeName=\"dummy\" "
                + "AttributeType=\"Integer\" "
                + "ui:widget=\"Boolean\" />");
        // the widget attribute takes precedence and AttributeType is ignored
        Assert.assertTrue(this.resolver.resolve(el, null) instanceof BooleanWidget);
    }

    /**
     * An unknown type must throw an exception.
     */
    @Test(expected = RuntimeException.class)
    public void testWidgetResolvingException() throws Exception {
        // The key "shouldntexist" has no factory, so resolve throws.
        Element el = elementFromString("<Attribute AttributeName=\"shouldntexist\" "
                + "AttributeDescription=\"Switch to filter flows based on active groups\" "
                + "AttributeValue=\"1\" AttributeType=\"shouldntexist\" "
                + "AttributeRecommendedValue=\"1\" />");
        // The expected-exception check accepts RuntimeException or any subclass of it, so the
        // exact type thrown is not pinned down.
        this.resolver.resolve(el, null);
    }


    /**
     * Passes only if resolve throws instead of returning a default widget when no key is present.
     */
    @Test(expected = RuntimeException.class)
    public void testNoAttributeDescriptors() throws Exception {
        // With neither ui:widget nor AttributeType the lookup key is "". The test expects no
        // factory to be bound under that key.
        Element el = elementFromString("<Attribute AttributeName=\"dummy\" />");
        // The result is discarded, because the test succeeds only when this call throws.
        this.resolver.resolve(el, null);
    }

    /**
     * Parses an Attribute string into a namespace-aware element, so the ui prefix in the test
     * strings is bound and readable through namespace lookups.
     */
    private Element elementFromString(String xml) throws Exception {
        // substring(11) drops the leading "<Attribute " (11 characters), so every input must start
        // with exactly that text. Example: "<Attribute AttributeName=\"x\" />" becomes "<Attribute
        // xmlns:ui=\"...\" AttributeName=\"x\" />".
        String nsxml = "<Attribute xmlns:ui=\"http://www.marine.jalrara.au/atlantis/v1\" "
                + xml.substring(11);

        // A new factory is created on each call, so the namespace-aware setting applies to this
        // parse alone.
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        // resolve reads ui:widget through getAttributeNS, which needs namespace-aware parsing to
        // match the prefixed attribute.
        builderFactory.setNamespaceAware(true);
        // Built after the namespace setting is made, since a builder takes its settings from the
        // factory when it is created.
        DocumentBuilder builder = builderFactory.newDocumentBuilder();


        // Reads from a character stream, so the parser works on the Java string directly and does
        // no byte-encoding detection.
        InputSource xmlstream = new InputSource();
        // Parses nsxml, not the original xml, because only nsxml declares the ui prefix.
        xmlstream.setCharacterStream(new StringReader(nsxml));
        // Returns the document's root, which is the Attribute element itself, with the ui
        // namespace declared on it.
        return builder.parse(xmlstream).getDocumentElement();
    }
}
