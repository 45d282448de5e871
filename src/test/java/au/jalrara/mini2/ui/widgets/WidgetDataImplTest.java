/*
 * Tests the wrapper's accessors, value fallback, XPath lookup and change notification. Setup
 * parses the biology template through a Guice injector and keeps its root as existing data, and
 * each test builds template elements from inline XML with a small parsing helper. Expected values
 * in the data tests depend on the availflag entry in that parsed template, whose value and
 * recommended value are both 1.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.bindings.TemplateBindings;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class WidgetDataImplTest {
    private Element data;

    @Before
    public void setup() throws Exception {
        Injector injector = Guice.createInjector(new TemplateBindings());
        TemplateManager templateManager = injector
                .getInstance(TemplateManager.class);
        // Shared existing data; its availflag element is what the value and lookup tests find.
        data = templateManager.parsedBiologyTemplate();
    }

    /**
     * The template's own value 3 differs from its recommended 2, so a result shows which source it
     * came from.
     */
    private final String bothValAndRec = "<Attribute AttributeName=\"availflag\" "
            + "AttributeDescription=\"Debugging option.\" AttributeValue=\"3\" "
            + "AttributeRecommendedValue=\"2\" />";

    @Test
    public void testSimpleAccessors() throws Exception {
        Element elem = xmlFromString(bothValAndRec);
        WidgetDataImpl dataImplNoData = new WidgetDataImpl(elem, null);

        String name = dataImplNoData.getAttributeName();
        Assert.assertNotNull(name);
        Assert.assertEquals("availflag", name);

        String desc = dataImplNoData.getAttributeDescription();
        Assert.assertNotNull(desc);
        Assert.assertEquals("Debugging option.", desc);

        String recValue = dataImplNoData.getAttributeRecommendedValue();
        Assert.assertNotNull(recValue);
        Assert.assertEquals("2", recValue);

        // This instance is also built with null data, so it clones the same template and must give
        // the same answers as the first.
        WidgetDataImpl dataImplWithData = new WidgetDataImpl(elem, null);
        name = dataImplWithData.getAttributeName();
        Assert.assertNotNull(name);
        Assert.assertEquals("availflag", name);

        desc = dataImplWithData.getAttributeDescription();
        Assert.assertNotNull(desc);
        Assert.assertEquals("Debugging option.", desc);

        recValue = dataImplWithData.getAttributeRecommendedValue();
        Assert.assertNotNull(recValue);
        Assert.assertEquals("2", recValue);
    }

    /**
     * With no attributes, every accessor should return an empty string rather than null.
     */
    private final String dummyNoAttributes = "<Attribute />";

    @Test
    public void testSimpleAccessorsMissingOptions() throws Exception {
        Element elem = xmlFromString(dummyNoAttributes);
        WidgetDataImpl dataImplNoData = new WidgetDataImpl(elem, null);

        String name = dataImplNoData.getAttributeName();
        Assert.assertNotNull(name);
        Assert.assertEquals("", name);

        String desc = dataImplNoData.getAttributeDescription();
        Assert.assertNotNull(desc);
        Assert.assertEquals("", desc);

        String recValue = dataImplNoData.getAttributeRecommendedValue();
        Assert.assertNotNull(recValue);
        Assert.assertEquals("", recValue);

        // The accessors read the template, so supplying data gives the same
        // results.
        WidgetDataImpl dataImplWithData = new WidgetDataImpl(elem, data);
        name = dataImplWithData.getAttributeName();
        Assert.assertNotNull(name);
        Assert.assertEquals("", name);

        desc = dataImplWithData.getAttributeDescription();
        Assert.assertNotNull(desc);
        Assert.assertEquals("", desc);

        recValue = dataImplWithData.getAttributeRecommendedValue();
        Assert.assertNotNull(recValue);
        Assert.assertEquals("", recValue);
    }

    @Test
    public void testDataMethods() throws Exception {
        Element elem = xmlFromString(bothValAndRec);

        // there's a value AND a recommended value, this should give the value
        WidgetDataImpl dataImpl = new WidgetDataImpl(elem, data);
        String valOrRecVal = dataImpl.getValueOrRecommendedValue();
        Assert.assertNotNull(valOrRecVal);
        // Expect 1, not the template's 3: the constructor found availflag in the biology data and
        // reads that element's AttributeValue.
        Assert.assertEquals("1", valOrRecVal);

        // but if we only have a recommended value, then we'll get that (i.e.
        // there is no value, but it's not an empty string).
        final String flagMinLiMat = "<Attribute AttributeName=\"FLAG_MIN_LI_MAT\" "
                + "AttributeDescription=\"dummy\" "
                + "AttributeUnits=\"cm\" AttributeType=\"Float\" "
                + "AttributeRecommendedValue=\"2\"/>";
        // With null data the data element is a clone of this template, which has no
        // AttributeValue.
        WidgetDataImpl dataImpl2 = new WidgetDataImpl(
                xmlFromString(flagMinLiMat), null);

        // The empty value falls back to the recommended 2.
        String recVal = dataImpl2.getValueOrRecommendedValue();
        Assert.assertNotNull(recVal);
        Assert.assertEquals("2", recVal);
    }

    private final String availFlagTemplateStr = "<Attribute AttributeName=\"availflag\" />";

    @Test
    public void testExtractValueNode() throws Exception {
        Element availflag = xmlFromString(availFlagTemplateStr);
        // Null data is fine here because extractValueNode searches whatever element it is given.
        WidgetDataImpl dataImplAvailFlag = new WidgetDataImpl(availflag, null);

        // The lookup matches on the name alone, so the returned element carries the data
        // document's description and values, not those of the sparse template.
        Element valueNode = dataImplAvailFlag.extractValueNode(data);
        Assert.assertNotNull(valueNode);

        Assert.assertEquals("availflag", valueNode.getAttribute("AttributeName"));
        Assert.assertEquals("Switch to filter flows based on active groups",
                valueNode.getAttribute("AttributeDescription"));
        Assert.assertEquals("1", valueNode.getAttribute("AttributeValue"));
        Assert.assertEquals("1",
                valueNode.getAttribute("AttributeRecommendedValue"));
    }

    /**
     * Parses with a default builder and returns the root element of the new document.
     */
    private Element xmlFromString(String xmlStr) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance()
                .newDocumentBuilder();

        InputSource xmlstream = new InputSource();
        xmlstream.setCharacterStream(new StringReader(xmlStr));

        return builder.parse(xmlstream).getDocumentElement();
    }

    /** A listener hears of a change to the value held in the data node. */
    @Test
    public void testDataListenerHearsDataChange() throws Exception {
        WidgetDataImpl dataImpl = new WidgetDataImpl(xmlFromString(bothValAndRec), null);
        // A one-element array lets the anonymous listener increment a count held in a captured
        // final variable.
        final int[] calls = {0};
        dataImpl.addDataListener(new DataListener() {
            @Override
            public void dataHasChanged() {
                calls[0]++;
            }
        });
        // Changing an attribute on the cloned data element fires a mutation event; one change must
        // give exactly one notification.
        dataImpl.dataNode.setAttribute("AttributeValue", "4");
        Assert.assertEquals(1, calls[0]);
    }
}
