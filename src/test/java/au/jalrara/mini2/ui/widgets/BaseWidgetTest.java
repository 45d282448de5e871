package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.bm.parser.Parser;

import com.google.common.io.LineReader;

import java.awt.Rectangle;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * This is a test of some of the utility methods offered
 * by the {@link AbstractPanelWidget} superclass.
 *
 */
public class BaseWidgetTest {

	/**
	 * Passes a null data node and a null DataManager, so only the template accessors can be
	 * exercised. refreshUI and refreshData throw, so the test fails if construction triggers a
	 * refresh.
	 */
	private class TestMock extends AbstractPanelWidget {
		
		public TestMock(Element templateNode) {
			// Each TestMock registers with the static ChangeNotifier and stays registered for the
			// rest of the JVM run.
			super(templateNode, null, null);
		}

		@Override
		public Element toXML() {
			return null;
		}

        @Override
        protected void refreshUI() {
            throw new UnsupportedOperationException("Error; shouldn't have been called");
        }

        @Override
        protected void refreshData() {
            throw new UnsupportedOperationException("Error; shouldn't have been called");
        }

	}
	
	// The basic XML Declaration
    private final String xmlDecl = "<?xml version=\"1.0\"?>";
    
    // Has both name and description
    private final String nameAndDescription = xmlDecl + 
        "<Attribute AttributeName=\"availflag\" AttributeDescription=\"Switch to filter flows based on active groups\" AttributeValue=\"1\" AttributeType=\"Boolean\" AttributeRecommendedValue=\"1\"/>";
    
    // Has a description, but not a name
    private final String noNameButDescription = xmlDecl + 
        "<Attribute AttributeDescription=\"Switch to filter flows based on active groups\" AttributeValue=\"1\" AttributeType=\"Boolean\" AttributeRecommendedValue=\"1\"/>";
    
    // Has a name, but not a description
    private final String nameButNoDescription = xmlDecl + 
        "<Attribute AttributeName=\"availflag\" AttributeValue=\"1\" AttributeType=\"Boolean\" AttributeRecommendedValue=\"1\"/>";
	
    // Has neither name nor description
    private final String noNameOrDescription = xmlDecl + 
        "<Attribute AttributeValue=\"1\" AttributeType=\"Boolean\" AttributeRecommendedValue=\"1\"/>";
    
	/**
	 * Tests that we can fetch the name of an attribute properly,
	 * even if there are other attributes present in the element.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetName() throws Exception {
		AbstractPanelWidget widget = null;
		
		widget = widgetFromXML(nameAndDescription);
	    Assert.assertEquals("availflag", widget.getAttributeName());
	    
	    widget = widgetFromXML(noNameButDescription);
	    // A missing AttributeName gives an empty string, not null.
	    Assert.assertEquals("", widget.getAttributeName());
	    
	    widget = widgetFromXML(noNameOrDescription);
	    Assert.assertEquals("", widget.getAttributeName());
	}
	
	/**
	 * Tests that we can fetch the description of an attribute properly,
	 * even if there are other attributes present in the element.
	 * 
	 * @throws Exception
	 */
	@Test
	public void testGetDescription() throws Exception {
		AbstractPanelWidget widget = null;
		
		widget = widgetFromXML(nameAndDescription);
	    Assert.assertEquals("Switch to filter flows based on active groups",
	    		widget.getAttributeDescription());
	    
	    widget = widgetFromXML(nameButNoDescription);
	    // A missing AttributeDescription gives an empty string, not null.
	    Assert.assertEquals("", widget.getAttributeDescription());
	    
	    widget = widgetFromXML(noNameOrDescription);
	    Assert.assertEquals("", widget.getAttributeDescription());
	}

    // Common XML strings.
    /**
     * An attribute with both description and recommended value.
     */
    private final String allAttributes = "<?xml version=\"1.0\"?>" +
            "<Attribute AttributeName=\"dummy\" AttributeDescription=\"Debugging option.\"" +
                       " AttributeValue=\"3\" AttributeRecommendedValue=\"2\" />";
    
    /**
     * An attribute without description, but with a recommended value.
     */
    private final String noDescription = "<?xml version=\"1.0\"?>" +
        "<Attribute AttributeName=\"dummy\" AttributeValue=\"3\" AttributeRecommendedValue=\"2\" />";

    /**
     * An attribute with a description, but no recommended value.
     */
    private final String noRecommendedVal = "<?xml version=\"1.0\"?>" +
        "<Attribute AttributeName=\"dummy\" AttributeDescription=\"Debugging option.\"" +
        " AttributeValue=\"3\" />";

    /**
     * An attribute with neither description nor recommended value.
     */
    private final String noRecommendedOrDesc = "<?xml version=\"1.0\"?>" +
        "<Attribute AttributeName=\"dummy\" AttributeValue=\"3\" />";
    
    /**
     * Tests all basic data fetching routines (getRecommendedValue(),
     * getDescription(), getFormattedDescription()).
     * @throws Exception
     */
    @Test
    public void testAccessors() throws Exception {
        AbstractPanelWidget widget = null;
        
        // Given all information available, all information shall be extracted.
        widget = widgetFromXML(allAttributes);
        Assert.assertEquals("2", widget.getAttributeRecommendedValue());
        Assert.assertEquals("Debugging option.", widget.getAttributeDescription());
        
        // These assertions fix the exact wording of formatted descriptions. With both parts
        // present, the recommended value is appended in parentheses.
        Assert.assertEquals("Debugging option. (recommended value is 2)", widget.formatAttributeDescription());
        
        // If we have no description, we should get that information.
        widget = widgetFromXML(noDescription);
        Assert.assertEquals("", widget.getAttributeDescription());
        
        // Without a description, the recommended value becomes a capitalised sentence of its own.
        Assert.assertEquals("Recommended value is 2", widget.formatAttributeDescription());
        
        // If we have no recommended value, we should get that information
        widget = widgetFromXML(noRecommendedVal);
        Assert.assertEquals("", widget.getAttributeRecommendedValue());
        
        // Without a recommended value, the description is returned unchanged.
        Assert.assertEquals("Debugging option.", widget.formatAttributeDescription());
        
        // If we have neither recommended value nor description,
        // we should get that information.
        widget = widgetFromXML(noRecommendedOrDesc);
        Assert.assertEquals("", widget.getAttributeDescription());
        Assert.assertEquals("", widget.getAttributeRecommendedValue());
        
        // With neither part present, a fixed placeholder is returned.
        Assert.assertEquals("(No help available)", widget.formatAttributeDescription());
    }
    
    /**
     * Utility method for instantiating a PanelWidget object
     * from the given XML string.
     * 
     * @param xml The XML to turn into a widget mock. Must contain
     *            an <Attribute> element at the top level.
     * 
     * @return A newly created TestMock instance with the
     *         information from the given XML string
     * 
     * @throws Exception
     */
	private AbstractPanelWidget widgetFromXML(String xml) throws Exception {
        // The factory defaults are not namespace-aware, so namespace lookups are not exercised by
        // these tests.
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        InputSource xmlstream = new InputSource();
        // A character stream is used, so the XML declaration needs no encoding.
        xmlstream.setCharacterStream(new StringReader(xml));
        // The root <Attribute> element becomes the template node.
        return new TestMock(builder.parse(xmlstream).getDocumentElement());
	}

    /**
     * A lookup widget opened on a value that is not among its lookup values selects nothing and
     * keeps the stored value.
     */
    @Test
    public void testLookupWidgetUnknownValue() throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        InputSource xmlstream = new InputSource(new StringReader(xmlDecl
                + "<Attribute AttributeName=\"flag\" AttributeType=\"Lookup\" AttributeValue=\"3\"><Lookup>"
                + "<LookupValue LookupValue=\"0\" LookupDescription=\"Off\"/>"
                + "<LookupValue LookupValue=\"1\" LookupDescription=\"On\"/></Lookup></Attribute>"));
        LookupWidget widget = new LookupWidget(320, builder.parse(xmlstream).getDocumentElement(), null, null);
        Assert.assertEquals("3", widget.toXML().getAttribute("AttributeValue"));
    }

    /**
     * Decorations are read from the template's ui:decorate, also when the widget's data comes
     * from a saved file, which carries no meta attributes.
     */
    @Test
    public void testDecorationFromTemplate() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Element template = builder.parse(new InputSource(new StringReader(xmlDecl
                + "<Attribute xmlns:ui=\"http://www.marine.jalrara.au/atlantis/v1\" AttributeName=\"q10\" AttributeValue=\"2\""
                + " ui:decorate=\"au.jalrara.mini2.ui.widgets.decorators.BoxModelPlotDecorator\"/>"))).getDocumentElement();
        Element data = builder.parse(new InputSource(new StringReader(xmlDecl
                + "<Data><Attribute AttributeName=\"q10\" AttributeValue=\"3\"/></Data>"))).getDocumentElement();
        DataManager dataManager = new DataManager();
        dataManager.provideBoxModel(new Parser(new LineReader(new InputStreamReader(
                getClass().getResourceAsStream("/boxmodels/nsw43.bgm")))).parse());
        FloatWidget widget = new FloatWidget(320, template, data, dataManager);
        JPanel decorations = (JPanel) widget.getComponent(1);
        Assert.assertEquals("Boxes View", ((JButton) decorations.getComponent(0)).getText());
    }

	/** A subgroup in a scroll pane moves by a step when scrolled with the wheel or arrows. */
	@Test
	public void testSubgroupScrollsByUnit() throws Exception {
		Element template = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(nameAndDescription))).getDocumentElement();
		SubgroupWidget subgroup = new SubgroupWidget(template, null, null, Profile.BETH);
		Assert.assertTrue(subgroup.getScrollableUnitIncrement(new Rectangle(0, 0, 300, 200),
				SwingConstants.VERTICAL, 1) > 0);
	}
}
