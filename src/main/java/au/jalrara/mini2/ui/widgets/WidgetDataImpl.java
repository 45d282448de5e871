/*
 * Wraps one attribute's template element and a data element that holds its value for a widget. The
 * constructor picks the data element: the element in supplied configuration data whose name
 * matches the template's, or else a deep clone of the template. Name, description and recommended
 * value are always read from the template, while the current value comes from the data element and
 * falls back to the recommended value. Callers can subscribe to DOM mutation events on the data
 * element to hear when the value changes.
 */
package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.xml.Constants;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;

public class WidgetDataImpl {
    private final static Logger logger = LoggerFactory
            .getLogger(WidgetDataImpl.class);

    /**
     * Source of the name, description and recommended value; nothing in this class modifies it.
     */
    protected final Element templateNode;
    /**
     * Holds the current value; when found in existing data it is an element of that document, so
     * edits to it land in that document.
     */
    protected final Element dataNode;

    public WidgetDataImpl(Element templateNode, Element existingData) {
        // Must be assigned before extractValueNode runs, because that method reads the name from
        // the template.
        this.templateNode = templateNode;

        logger.debug("creating data impl for template {}", templateNode);
        if (existingData != null) {
            logger.debug("Have existing data");
            // A missing match or any XPath failure gives null, which falls through to cloning the
            // template.
            Element valueNode = extractValueNode(existingData);
            if (valueNode == null) {
                logger.debug("value node is null; cloning template node");
                this.dataNode = (Element) templateNode.cloneNode(true);
            } else {
                this.dataNode = valueNode;
            }
        } else {
            logger.debug("no existing data, cloning");
            this.dataNode = (Element) templateNode.cloneNode(true);
        }
    }

    public String getAttributeName() {
        // getAttribute returns an empty string when the attribute is absent, so a template with
        // neither attribute gives an empty name.
        return this.templateNode.hasAttribute("AttributeName") ? this.templateNode
                .getAttribute("AttributeName") : this.templateNode
                .getAttribute("AttributeGroupName");
    }

    public String formatAttributeName() {
        String attrName = getAttributeName();
        String humanName = templateNode.getAttribute("AttributeHumanName");

        StringBuilder builder = new StringBuilder("<html>");
        // Example: human name Availability with name availflag gives
        // <html><b>Availability</b><br/><i><font color="#808080">availflag</font></i></html>.
        if (humanName != null && !humanName.isEmpty()) {
            builder.append("<b>").append(humanName).append("</b><br/>");
            builder.append("<i><font color=\"#808080\">").append(attrName)
                    .append("</font></i>");
        } else {
            builder.append("<b>").append(attrName).append("</b>");
        }
        return builder.append("</html>").toString();
    }

    public String getAttributeDescription() {
        return this.templateNode.getAttribute("AttributeDescription");
    }

    /**
     * Returns the attribute description.
     * 
     * If both the description and recommended value are non-empty, combines
     * them into one text.
     */
    public String formatAttributeDescription(ValueFormatter valueFormatter) {
        StringBuilder builder = new StringBuilder();

        String desc = getAttributeDescription();
        String rec = getAttributeRecommendedValue();

        // Only the empty string counts as missing; for example description Debugging option. with
        // recommended 2 gives Debugging option. (recommended value is 2).
        if (!"".equals(desc) && !"".equals(rec)) {
            builder.append(desc);
            builder.append(" (recommended value is ");
            builder.append(valueFormatter.formatValue(rec));
            builder.append(")");
        } else if (!"".equals(desc)) {
            builder.append(desc);
        } else if (!"".equals(rec)) {
            builder.append("Recommended value is ");
            builder.append(valueFormatter.formatValue(rec));
        } else {
            builder.append("(No help available)");
        }
        return builder.toString();
    }

    public String formatAttributeDescription() {
        return formatAttributeDescription(new ValueFormatter());
    }
   
    public String getAttributeRecommendedValue() {
        return this.templateNode.getAttribute("AttributeRecommendedValue");
    }

    /**
     * Returns the attribute value. If this is not present, returns the
     * recommended value.
     */
    protected String getValueOrRecommendedValue() {
        String val = this.dataNode.getAttribute("AttributeValue");
        // An AttributeValue of 3 is returned as it is; an absent or empty one yields the
        // template's recommended value.
        return "".equals(val) ? getAttributeRecommendedValue() : val;
    }

    protected Element extractValueNode(Element data) {
        if (data == null) {
            return null;
        }
        try {
            // the attribute name is bound as a variable so it cannot alter the expression
            String xpathExpr = String.format("//%s[@%s=$attributeName]",
                    Constants.Attribute, Constants.Name);
            final String attributeName = getAttributeName();
            XPath xpath = XPathFactory.newInstance().newXPath();
            xpath.setXPathVariableResolver(new XPathVariableResolver() {
                @Override
                public Object resolveVariable(QName variableName) {
                    return "attributeName".equals(variableName.getLocalPart()) ? attributeName : null;
                }
            });
            return (Element) xpath.evaluate(xpathExpr, data,
                    XPathConstants.NODE);
        } catch (Exception e) {
            return null;
        }
    }

    public void addDataListener(final DataListener listener) {
        // Listening only works when the DOM implementation supports events on its nodes.
        if (!(this.dataNode instanceof EventTarget)) {
            throw new RuntimeException(
                    "Unable to listen for changes on the underlying XML; this won't work");
        }
        ((EventTarget) dataNode).addEventListener("DOMSubtreeModified",
                new EventListener() {

                    @Override
                    public void handleEvent(Event evt) {
                        // Registered for DOMSubtreeModified in the bubbling phase, so changes to
                        // the data element or anything beneath it reach the listener.
                        if (evt instanceof MutationEvent) {
                            listener.dataHasChanged();
                        }
                    }
                }, false);
    }

    /**
     * Default formatting returns the recommended value unchanged; subclasses can override
     * formatValue to change how it appears in descriptions.
     */
    public static class ValueFormatter {
        public String formatValue(String value) {
            return value;
        }
    }
}
