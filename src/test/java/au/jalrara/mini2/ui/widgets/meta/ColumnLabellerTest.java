package au.jalrara.mini2.ui.widgets.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Simple tests to make sure we can set-up and build column labeller instances,
 * and to make sure labels are correct.
 */
public class ColumnLabellerTest {

    @Test
    public void testLabellerInstantiation() throws Exception{
        // Attribute with no labeller definition - labels must default to numeric
        Element nodeclElement = elementFromString("<Attribute AttributeName=\"dummy\" />");
        TableColumnLabeller nodeclLabeller = MetaInformationFactory.getInstance()
                .createTableColumnLabeller(nodeclElement, null);
        // Without ui:columnlabeller, the factory's default labeller returns the plain index.
        assertEquals("0", nodeclLabeller.label(0));

        // Attribute with a bad labeller specified - again should yield numeric labels
        Element wrongDeclElement = elementFromString("<Attribute AttributeName=\"dummy\" " +
                "ui:columnlabeller=\"foobar\" />");
        // "foobar" has no ':', so the whole value is taken as a class name. Class.forName fails,
        // and the factory falls back to index labels.
        TableColumnLabeller wrongDeclLabeller = MetaInformationFactory.getInstance()
                .createTableColumnLabeller(wrongDeclElement, null);
        assertEquals("0", wrongDeclLabeller.label(0));

        // Attribute with a well-defined labeller definition - check the object looks ok
        Element formatDeclElement = elementFromString("<Attribute AttributeName=\"dummy\" " +
                "ui:columnlabeller=\"au.jalrara.mini2.ui.widgets.meta.LabelledIndexColumnLabeller:Box %d\" />");
        // Everything after the first ':' ("Box %d") is passed to the labeller's String
        // constructor.
        TableColumnLabeller formatDeclLabeller = MetaInformationFactory.getInstance()
                .createTableColumnLabeller(formatDeclElement, null);
        assertTrue(formatDeclLabeller instanceof LabelledIndexColumnLabeller);
        assertEquals("Box 0", formatDeclLabeller.label(0));
    }

    /**
     * Set up a bunch of LabelledIndexColumnLabellers with varying input format
     * strings, and check they output correctly labelled arrays. Unusable format
     * strings must fall back to plain numeric labels.
     */
    @Test
    public void testStringLabeller() {
        // A null format is treated like an empty one, giving the bare "%d" format.
        LabelledIndexColumnLabeller nullArg = new LabelledIndexColumnLabeller(null);
        assertEquals("0", nullArg.label(0));

        LabelledIndexColumnLabeller emptyArg = new LabelledIndexColumnLabeller("");
        assertEquals("0", emptyArg.label(0));

        // A label without "%d" gets " %d" appended, hence "Box 0".
        LabelledIndexColumnLabeller justText = new LabelledIndexColumnLabeller("Box");
        assertEquals("Box 0", justText.label(0));

        LabelledIndexColumnLabeller simpleFormat = new LabelledIndexColumnLabeller("%d");
        assertEquals("0", simpleFormat.label(0));

        LabelledIndexColumnLabeller surroundedFormat = new LabelledIndexColumnLabeller("before %d after");
        assertEquals("before 0 after", surroundedFormat.label(0));

        // "%%" is a literal percent sign, so the label is "Box %" followed by the index.
        LabelledIndexColumnLabeller escapedFormat = new LabelledIndexColumnLabeller("Box %%%d");
        assertEquals("Box %0", escapedFormat.label(0));

        // Only %d and %% are accepted, so %s makes the whole format unusable.
        LabelledIndexColumnLabeller stringFormat = new LabelledIndexColumnLabeller("Box %s");
        assertEquals("0", stringFormat.label(0));

        // At most one %d is allowed.
        LabelledIndexColumnLabeller duplicateFormat = new LabelledIndexColumnLabeller("Box %d%d");
        assertEquals("0", duplicateFormat.label(0));

        // A trailing lone '%' is rejected.
        LabelledIndexColumnLabeller trailingFormat = new LabelledIndexColumnLabeller("Box %d %");
        assertEquals("0", trailingFormat.label(0));

        // A '%' followed by a space is rejected even though a valid %d follows.
        LabelledIndexColumnLabeller loneFormat = new LabelledIndexColumnLabeller("% %d");
        assertEquals("0", loneFormat.label(0));

    }

    /**
     * Build an Element from the given XML string. Done by building a whole
     * document and returning the DocumentElement. Note that we have to add
     * the necessary namespace before parsing the document.
     * @param xml
     * @return an Element instance
     * @throws Exception if the document cannot be parsed
     */
    private Element elementFromString(String xml) throws Exception {
        // substring(11) drops the 11 characters of "<Attribute " so the namespace declaration can
        // be inserted. Every xml argument must therefore start with exactly "<Attribute ".
        String nsxml = new StringBuilder()
                .append("<Attribute xmlns:ui=\"http://www.marine.jalrara.au/atlantis/v1\" ")
                .append(xml.substring(11)).toString();
        DocumentBuilderFactory builderFactory =
                DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getAttributeNS would not find the ui: attributes.
        builderFactory.setNamespaceAware(true);
        DocumentBuilder builder = builderFactory.newDocumentBuilder();
        InputSource xmlstream = new InputSource();
        xmlstream.setCharacterStream(new StringReader(nsxml));
        return builder.parse(xmlstream).getDocumentElement();
    }

    /** A validation spec of a bare type and a dependson spec with an empty target still build. */
    @Test
    public void testSpecsWithoutArgument() throws Exception {
        Element element = elementFromString("<Attribute AttributeName=\"dummy\" "
                + "ui:validation=\"xpathbool\" ui:dependson=\"flagtempsensitive:\" />");
        assertTrue(MetaInformationFactory.getInstance().createValidator(element) instanceof XPathBooleanValidator);
        assertTrue(MetaInformationFactory.getInstance().createDependencyListener(element, null)
                instanceof CallbackWidgetListener);
    }
}
