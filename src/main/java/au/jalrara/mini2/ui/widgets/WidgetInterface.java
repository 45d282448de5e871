package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.Profile;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Defines the interface that widgets must adhere to.
 * <br/><br/>
 * All widgets are expected to receive an element which is extracted from the document tree
 * of a template; this is provided in their constructors along with an optional XML element that
 * may provide an initial value.
 */
public interface WidgetInterface {

	/**
	 * Returns the attribute's identifying name. WidgetDataImpl reads AttributeName and falls back
	 * to AttributeGroupName, giving "" when both are absent.
	 */
	public String getAttributeName();

	// Returns the attribute name as HTML with additional formatting.
	public String formatAttributeName();

	/**
	 * Gets the description associated with this node.
	 */
	public String getAttributeDescription();

	/**
	 * Returns the formatted description associated with this node.
	 */
	public String formatAttributeDescription();

	/**
	 * Returns the attribute's recommended value.
	 */
	public String getAttributeRecommendedValue();

	/**
	 * Returns the UI component representing this attribute.
	 */
	public JComponent getRepresentation();

	/**
	 * Generates the appropriate XML for saving into configuration files.
	 */
	public Element toXML();

	/**
	 * Whether this widget applies to the given profile.
	 */
	public boolean shouldIncludeIn(Profile uiProfile);
}
