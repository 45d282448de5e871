package au.jalrara.mini2.ui.widgets.meta;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;

/**
 * Validates an element by evaluating a fixed XPath expression against it as a boolean, and reports
 * the result as "true" or "false".
 */
class XPathBooleanValidator implements Validator {

    private final String xpathExpr;
    private final XPath xpath;

    public XPathBooleanValidator(String xpathExpr) {
        this.xpathExpr = xpathExpr;
        // Each validator gets its own XPath object from the default factory.
        xpath = XPathFactory.newInstance().newXPath();
    }

    @Override
    public boolean isValid(Element document) {
        return evaluate(document);
    }

    @Override
    public String validationValue(Element document) {
        return evaluate(document).toString();
    }

    protected Boolean evaluate(Element documentRoot) {
        try {
            return (Boolean)xpath.evaluate(xpathExpr,documentRoot,XPathConstants.BOOLEAN);
        }
        catch(XPathExpressionException e) {
            // A malformed or failing expression counts as invalid rather than propagating the
            // exception.
            return Boolean.FALSE;
        }
    }
}
