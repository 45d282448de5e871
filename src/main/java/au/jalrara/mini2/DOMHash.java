package au.jalrara.mini2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * These functions provide access to collision-resistant (in the sense of
 * entropy of the results) hashes of any XML node, completely disregarding
 * parts of the XML that don't affect the canonical XML produced.
 * 
 * This is functionally equivalent to canonicalising the XML and hashing the
 * result, but is potentially more efficient since it doesn't need to actually
 * store the entire modified XML for later hashing, and leaves room for
 * optimisations like caching the digests of nodes for later reuse.
 * 
 * See {@link DOMHashTest} for behaviours guaranteed.
 */
public class DOMHash 
{
    private static final Logger logger = LoggerFactory.getLogger(DOMHash.class);

    /**
     * Returns the digest hash of a given node and all of its children, using
     * the SHA algorithm and all children, subject to the exclusions that make
     * it equivalent to hashing the canonical XML.
     * 
     * @param node the node to hash
     * @return the digest as a byte array, which in general probably won't
     * be either an ASCII or UTF-8 compatible string successfully, although
     * it logically is a string of characters.
     */
    static public byte[] getDigest(Node node) {
        logger.trace("Default digest entry point for node {}; will use SHA algorithm",node);
        try {
            // "SHA" names a standard JCA algorithm. Each call gets a fresh instance, so no digest
            // state is shared between calls. A missing provider yields an empty array instead of
            // an exception.
            return getDigest(node, MessageDigest.getInstance("SHA")); 
        } catch (NoSuchAlgorithmException e) {
            logger.error("Can't find algorithm for digest: {}",e);
            return new byte[] {};
        }
    }

    /**
     * Returns the digest hash of a given node and all of its children, using
     * the digest algorithm given and all children, subject to the exclusions
     * that make it equivalent to hashing the canonical XML.
     * 
     * @param node the node to hash
     * @param md a digest algorithm to be used for hashing
     * @return the digest as a byte array, which in general probably won't
     * be either an ASCII or UTF-8 compatible string successfully, although
     * it logically is a string of characters.
     */
    static public byte[] getDigest(Node node, MessageDigest md) {
        logger.trace("Looking for implementation for node {} using digest {}",node,md);
        // Children are passed in typed as Node, so this runtime check is what routes them to the
        // kind-specific overloads. Any other node kind (comment and so on) gets an empty array and
        // a warning.
        if (node instanceof ProcessingInstruction) return getDigest((ProcessingInstruction)node,md);
        if (node instanceof Text) return getDigest((Text)node,md);
        if (node instanceof Attr) return getDigest((Attr)node,md);
        if (node instanceof Element) return getDigest((Element)node,md);
        if (node instanceof Document) return getDigest((Document)node,md);
        logger.warn("Can't find implementation for specific instance {} of class {}",node,node.getClass());
        return new byte[] {};
    }

    /*
     * The information required for digest purposes is listed here, given
     * a ProcessInstruction pi:
     * 
     * pi.getTarget()
     * pi.getData()
     */
    protected static byte[] getDigest(ProcessingInstruction pi, MessageDigest md) {
        logger.trace("Calculating digest of ProcessingInstruction node {} using digest {}",pi,md);
        try {
            // The four leading bytes form a big-endian int tag, one value per node kind (PI 7,
            // attribute 2, element 1, text 3, document 9). Nodes of different kinds with equal
            // strings therefore feed different bytes.
            md.update((byte)0); md.update((byte)0); md.update((byte)0); md.update((byte)7);
            // UnicodeBigUnmarked is UTF-16 big-endian without a byte-order mark, two bytes per
            // char, e.g. "ab" gives 00 61 00 62.
            md.update(pi.getTarget().getBytes("UnicodeBigUnmarked"));
            // Two zero bytes act as a UTF-16 NUL between target and data, so ("ab","c") and
            // ("a","bc") feed different bytes.
            md.update((byte)0); md.update((byte)0);
            md.update(pi.getData().getBytes("UnicodeBigUnmarked"));
            // digest() also resets md, so the same instance can go on to the next node.
            return md.digest();
        } catch (Exception e) {
            logger.error("Error getting digest of ProcessingInstruction node: {}",e.getMessage());
            return new byte[] {};
        }
    }

    /*
     * The information required for digest purposes is listed here, given
     * an Attribute attr:
     * 
     * attr.getValue()
     * attr.getNamespaceURI()
     * attr.getNodeName()
     * attr.getName()
     */
    protected static byte[] getDigest(Attr attr, MessageDigest md) {
        logger.trace("Calculating digest of Attr node {} using digest {}",attr,md);
        try {
            // Namespace declarations return null, not an empty array. The element code filters
            // them out before calling here.
            if (attr.getNodeName().equals("xmlns")) return null;
            if (attr.getNodeName().startsWith("xmlns:")) return null;
            md.update((byte)0); md.update((byte)0); md.update((byte)0); md.update((byte)2);
            // A null namespace concatenates as the text "null", e.g. attribute a with no namespace
            // becomes "null:a".
            String expandedName = attr.getNamespaceURI()+":"+attr.getName();
            md.update(expandedName.getBytes("UnicodeBigUnmarked"));
            md.update((byte)0); md.update((byte)0);
            md.update(attr.getValue().getBytes("UnicodeBigUnmarked"));
            return md.digest();
        } catch (Exception e) {
            logger.error("Error getting digest of Attr node: {}",e.getMessage());
            return new byte[] {};
        }

    }

    /*
     * The information required for digest purposes is listed here, given
     * a Text node text (CDATA sections included):
     * 
     * text.getData()
     */
    protected static byte[] getDigest(Text text, MessageDigest md) {
        logger.trace("Calculating digest of Text node {} using digest {}",text,md);
        try {
            md.update((byte)0); md.update((byte)0); md.update((byte)0); md.update((byte)3);
            md.update(text.getData().getBytes("UnicodeBigUnmarked"));
            return md.digest();
        } catch (Exception e) {
            logger.error("Error getting digest of Text node: {}",e.getMessage());
            return new byte[] {};
        }
    }

    /*
     * The information required for digest purposes is listed here, given
     * an Element el:
     * 
     * el.getAttributes()        // For each attribute
     * el.getNamespaceURI()
     * el.getNodeName()
     * el.getChildNodes()        // For each child
     */
    protected static byte[] getDigest(Element element, MessageDigest md) {
        logger.trace("Calculating digest of Element node {} using digest {}",element,md);
        try {
            // Parent bytes are buffered here, not fed to md directly, because each child digest
            // below ends with md.digest(), which resets md. Only after every child is done is the
            // buffer fed in.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(1);
            String expandedName = element.getNamespaceURI()+":"+element.getNodeName();
            dos.write(expandedName.getBytes("UnicodeBigUnmarked"));
            dos.write(0);
            dos.write(0);
            NamedNodeMap nnm = element.getAttributes();
            List<Attr> attrs = new ArrayList<Attr>();
            for (int i = 0; i < nnm.getLength(); i++) {
                Attr attr = (Attr)nnm.item(i);
                if (attr.getNodeName().equals("xmlns")) continue;
                if (attr.getNodeName().startsWith("xmlns:")) continue;
                attrs.add(attr);
            }
            int len = attrs.size();
            // A count precedes each run of fixed-length child digests, so the boundary between
            // attributes and children stays unambiguous.
            dos.writeInt(len);
            // Sorting by expanded name makes source attribute order irrelevant. compareTo orders
            // by UTF-16 code unit.
            Collections.sort(attrs,new Comparator<Attr>() {
                @Override
                public int compare(Attr a1, Attr a2) {
                    String expandedName1 = a1.getNamespaceURI()+":"+a1.getName();
                    String expandedName2 = a2.getNamespaceURI()+":"+a2.getName();
                    return expandedName1.compareTo(expandedName2);
                }
            });
            for (Attr attr : attrs) dos.write(getDigest(attr,md));
            Node n = element.getFirstChild();
            List<Node> children = new ArrayList<Node>();
            for (; n!=null; n=n.getNextSibling()) {
                // Whitespace-only Text nodes are skipped, so indentation never changes the digest;
                // other text, CDATA sections included, is hashed as a child.
                if (n instanceof Text && n.getNodeValue().trim().isEmpty()) continue;
                children.add(n);
            }
            len = children.size();
            dos.writeInt(len);
            // Children other than elements, text and PIs, such as comments, add no bytes but are
            // still counted in len.
            for (Node child : children) dos.write(getDigest(child, md));
            dos.close();
            md.update(baos.toByteArray());
            return md.digest();
        } catch (Exception e) {
            logger.error("Error getting digest of Element node: {}",e.getMessage());
            return new byte[] {};
        }
    }

    /*
     * The information required for digest purposes is listed here, given
     * a Document document:
     * 
     * document.getChildNodes()        // For each child
     */
    protected static byte[] getDigest(Document document, MessageDigest md) {
        logger.trace("Calculating digest of Document node {} using digest {}",document,md);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // A document hashes only its tag and its non-text children.
            dos.writeInt(9);
            List<Node> children = new ArrayList<Node>();
            for (Node n=document.getFirstChild(); n!=null; n=n.getNextSibling()) {
                if (n instanceof Text) continue;
                children.add(n);
            }
            int len = children.size();
            dos.writeInt(len);
            for (Node child : children) dos.write(getDigest(child, md));
            dos.close();
            md.update(baos.toByteArray());
            return md.digest();
        } catch (Exception e) {
            logger.error("Error getting digest of Document node: {}",e.getMessage());
            return new byte[] {};
        }
    }
}
