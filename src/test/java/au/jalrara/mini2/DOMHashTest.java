/*
 * Parses small XML strings into root elements and checks DOMHash.getDigest on them. Attribute
 * order and whitespace-only content must not change the digest, while different text content must.
 * Digests are compared with Arrays.equals, since == on byte arrays compares identity.
 */
package au.jalrara.mini2;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class DOMHashTest 
{	
    @Test 
    public void testAttributeOrdering() throws Exception {
        Element sampleOne = xmlFromString("<dummy a=\"asdf\" b=\"qwer\" />");
        Element sampleTwo = xmlFromString("<dummy b=\"qwer\" a=\"asdf\" />");
        byte[] sampleOneHash = DOMHash.getDigest(sampleOne);
        byte[] sampleTwoHash = DOMHash.getDigest(sampleTwo);
        Assert.assertTrue(Arrays.equals(sampleOneHash, sampleTwoHash));
    }    

    @Test 
    public void testWhitespaceIgnored() throws Exception {
        Element noWhiteSpace = xmlFromString("<dummy />");
        // The "  \n" child is a whitespace-only Text node, which the element digest skips, so this
        // digest must match the empty element's.
        Element withWhiteSpace = xmlFromString("<dummy>  \n</dummy>");
        byte[] noWhiteSpaceHash = DOMHash.getDigest(noWhiteSpace);
        byte[] withWhiteSpaceHash = DOMHash.getDigest(withWhiteSpace);
        Assert.assertTrue(Arrays.equals(noWhiteSpaceHash, withWhiteSpaceHash));
    }

    @Test 
    public void testTextContentHashed() throws Exception {
        byte[] oneHash = DOMHash.getDigest(xmlFromString("<dummy>one</dummy>"));
        byte[] twoHash = DOMHash.getDigest(xmlFromString("<dummy>two</dummy>"));
        Assert.assertFalse(Arrays.equals(oneHash, twoHash));
    }
    
    /**
     * The default factory isn't namespace-aware, so getNamespaceURI() returns null and the hashed
     * names come out as "null:dummy".
     */
    private Element xmlFromString(String xml) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        InputSource xmlstream = new InputSource();
        xmlstream.setCharacterStream(new StringReader(xml));
		return builder.parse(xmlstream).getDocumentElement();
    }
}
