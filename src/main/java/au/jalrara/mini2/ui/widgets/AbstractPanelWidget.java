package au.jalrara.mini2.ui.widgets;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.Profile;
import au.jalrara.mini2.ui.JMultiLineToolTip;
import au.jalrara.mini2.ui.widgets.decorators.UIDecorator;
import au.jalrara.mini2.ui.widgets.meta.MetaInformationFactory;
import au.jalrara.mini2.ui.widgets.meta.Validator;
import au.jalrara.mini2.ui.widgets.meta.WidgetListener;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * AbstractPanelWidget is an abstract superclass for the other
 * widgets in this package, and provides a basic mechanism for
 * loading and maintaining data. It pulls out information about the
 * widget's name and description, and linking between the user
 * interface and the DataManager where appropriate.
 * 
 * A custom {@link WidgetDataImpl.ValueFormatter} can be used to provide alternate
 * methods of representing the data's value as a string.
 *
 */
public abstract class AbstractPanelWidget extends JPanel implements WidgetInterface,
DataListener {
	private static final Logger logger = LoggerFactory.getLogger(AbstractPanelWidget.class);
    
    protected final WidgetDataImpl dataImpl;
	protected final DataManager dataManager;
	protected final WidgetDataImpl.ValueFormatter valueFormatter;
	
	protected final Validator validator;
	
	protected final WidgetListener enabledListener;
	protected final WidgetListener updateListener;
	
	protected static final ChangeNotifier notifier;
	/**
	 * One notifier is shared by every widget. Each constructed widget registers itself and stays
	 * registered until removeWidget is called. Calling addWidget or removeWidget while
	 * notifyOfChange is looping makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	protected static final class ChangeNotifier {
		private final static Logger logger = LoggerFactory.getLogger(ChangeNotifier.class);
		private final List<AbstractPanelWidget> widgets;
		
		public ChangeNotifier() {
			widgets = new ArrayList<AbstractPanelWidget>();
		}
		
		public void addWidget(AbstractPanelWidget widget) {
			logger.debug("Registering widget for {} for change notification", widget.dataImpl.getAttributeName());
			widgets.add(widget);
		}
		
		public void removeWidget(AbstractPanelWidget widget) {
			widgets.remove(widget);
		}
		
		/**
		 * Every registered widget is called, including updatedWidget itself, in the order the
		 * widgets were registered.
		 */
		public void notifyOfChange(AbstractPanelWidget updatedWidget) {
			for (AbstractPanelWidget widget : widgets) {
				widget.notifyWidgetUpdate(updatedWidget);
			}
		}
	}
	
	/**
	 * Constructs a new AbstractPanelWidget base class.
	 * 
	 * @param templateNode The template node for the widget template
	 * @param dataNode     The data node for the widget (pull any existing data, and push new data updates)
	 * @param dataManager
	 */
	public AbstractPanelWidget(Element templateNode, Element dataNode, DataManager dataManager) {
	    this(templateNode, dataNode, dataManager, new WidgetDataImpl.ValueFormatter());
	}
	
	public AbstractPanelWidget(Element templateNode, Element dataNode, DataManager dataManager, WidgetDataImpl.ValueFormatter valueFormatter) { 
		dataImpl = new WidgetDataImpl(templateNode, dataNode);
		
		this.dataManager = dataManager;
		this.valueFormatter = valueFormatter;
		
		// Registration happens before the validator and listeners below are assigned.
		notifier.addWidget(this);
		
		validator = MetaInformationFactory.getInstance().createValidator(templateNode);
		
		// The factory is handed this before construction has finished, so fields set later in
		// subclass constructors are not yet assigned at this point.
		enabledListener = MetaInformationFactory.getInstance().createDependencyListener(templateNode, this);
		updateListener = MetaInformationFactory.getInstance().createWidgetListener(templateNode, this);
	}
	
	/**
	 * Distributes a notification about changes in the specified widget to any subscribed listeners
	 * 
	 * @param updatedWidget The widget that was updated
	 */
	protected final void notifyWidgetUpdate(AbstractPanelWidget updatedWidget) {
		logger.trace("Widget {} received change notification from widget for {}",
				this.getAttributeName(), updatedWidget.getAttributeName());
		
		// Order is fixed: the dependency listener first, then the update listener, then the
		// subclass hook.
		enabledListener.widgetUpdated(updatedWidget);
		updateListener.widgetUpdated(updatedWidget);
		
		anotherWidgetUpdated(updatedWidget);
	}

	/**
	 * Sets up the basic layout of this panel: a label with the name of the
	 * attribute, then the actual editor.
	 * Subclasses can use this, or not, as best suits them.
	 * 
	 * @param labelWidth The width of the attribute name labels; to allow
	 *        for neat formatting in the view 
	 */
	protected final void setupInitialLayout(int labelWidth) {
		logger.trace("Doing initial layout");
		// The label, the decoration panel and whatever a subclass adds afterwards are laid out
		// left to right in one row.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		
		add(makeLabel(labelWidth));
		
		Component cmpnt = maybeMakeDecoration(dataImpl.templateNode, dataImpl.dataNode);
		// Capping the maximum size at the preferred size stops BoxLayout from stretching the
		// decoration panel across the row.
		cmpnt.setMaximumSize(cmpnt.getPreferredSize());
		add(cmpnt);
	}
	
	/**
	 * May be overridden by subclasses to react onto another widget's changes.
	 * Leaves the default implementation empty, as default implementation has
	 * no static dependencies on other widgets.
	 * 
	 * @param otherWidget
	 */
	protected void anotherWidgetUpdated(AbstractPanelWidget otherWidget) {
		
	}

	@Override
	public String getAttributeName() {
		return dataImpl.getAttributeName();
	}

    @Override
	public String formatAttributeName() {
		return dataImpl.formatAttributeName();
	}

	@Override
	public String getAttributeDescription() {
		return dataImpl.getAttributeDescription();
	}
	
	@Override
	public String formatAttributeDescription() {
		return dataImpl.formatAttributeDescription(valueFormatter);
	}

	@Override
	public String getAttributeRecommendedValue() {
		return dataImpl.getAttributeRecommendedValue();
	}
	
	@Override
	public JComponent getRepresentation() {
		return this;
	}
	
	@Override
	public Element toXML() {
		// We don't want the meta information in the serialised data,
		// so remove any attributes in the meta-information namespace.
		Set<Attr> toRemove = new HashSet<Attr>();
		// This is the widget's own data node, so the meta attributes are removed from it in place,
		// not from a copy.
		Element xml = dataImpl.dataNode;
		NamedNodeMap attrs = xml.getAttributes();
		int len = attrs.getLength();
		// Matches are collected first and removed in a second loop. A NamedNodeMap is live, so
		// removing items while indexing through it would shift them and skip some.
		for (int i=0; i<len; ++i) {
			Attr attr = (Attr)attrs.item(i);
			// shouldIncludeIn reads the profile from this same namespace on the template node.
			if ("http://www.marine.jalrara.au/atlantis/v1".equals(attr.getNamespaceURI())) {
				toRemove.add(attr);
			}
		}
		
		for (Attr attr : toRemove) {
			logger.trace("Will remove meta-attribute {} from serialised data",
					attr.getName());
			
			xml.removeAttributeNode(attr);
		}
		
		return xml;
	}
	
	// ---- User interface routines ----
	// Providers of common functionality for creating and arranging the widget's look.
	
	/**
	 * Create a JLabel containing the name of the attribute. Will
	 * have the appropriate (multiline) styles applied to it.
	 * 
	 * @param width The goal for the width of the label
	 * 
	 * @return A newly-created label with the name of the attribute
	 */
	protected JLabel makeLabel(int width) {
		// We need a multi-line tooltip for this label,
		// elsewhere in the UI, we'll keep using the default,
		// single-line variant.
        final JLabel label = new JLabel(formatAttributeName()) {

			@Override
			public JToolTip createToolTip() {
				JMultiLineToolTip tip = new JMultiLineToolTip();
				// Tooltip text wraps at a fixed width of 400 pixels.
				tip.setFixedWidth(400);
				return tip;
			}
        	
        };

        label.setToolTipText(formatAttributeDescription());
        
        // Fix the label's preferred, minimum and maximum sizes to the
        // requested width so that the labels line up in the view.
        Dimension d = label.getPreferredSize();
        // Only the width is forced and the preferred height is kept. For example, a preferred size
        // of 85x16 with width 150 gives 150x16 as the preferred, minimum and maximum size.
        d.setSize(width, d.getHeight());
        label.setPreferredSize(d);
        label.setMinimumSize(d);
        label.setMaximumSize(d);
        
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        
		return label;
	}
	
	/**
	 * Creates the UI widget decorations described by the specified
	 * template node and adds them to a new panel.
	 * 
	 * @param templateNode The node containing the template information
	 * @param dataNode     The node containing any data; will be used to populate the decoration elements
	 * 
	 * @return A newly-created panel holding the decoration widgets
	 */
	protected Component maybeMakeDecoration(Element templateNode, Element dataNode) {
		JPanel panel = new JPanel();
		
		for (UIDecorator decorator : MetaInformationFactory.getInstance().createUIDecorators(templateNode, dataNode)) {
			panel.add(decorator.provideDecoratorWidget(dataManager));
		}
		
		return panel;
	}
	
	static {
		// Keep tooltips on screen for a minute, so the user has
		// time to read long attribute descriptions.
		ToolTipManager.sharedInstance().setDismissDelay(60*1000);
		
		// The notifier is created when the class loads, so it exists before any constructor calls
		// addWidget.
		notifier = new ChangeNotifier();
	}
	
	// ---- Data handling and user feedback routines ----
	
	/**
	 * Flag for avoiding recursive calls when we change both the
	 * data and the UI inside a DataEvent.
	 */
	private boolean ignoreNextDataEvent = false;
	
	/**
	 * Initiates UI changes following a data event.
	 */
	@Override
	public void dataHasChanged() {
		// While the flag is set, data events raised by refreshUI or refreshObservers are dropped,
		// so a refresh cannot re-enter itself.
		if (!ignoreNextDataEvent) {
			ignoreNextDataEvent = true;
			
			refreshUI();
			refreshObservers();
			
			ignoreNextDataEvent = false;
		}
	}
	
	/**
	 * Performs the actual steps the widget needs to do to update
	 * itself to reflect changes in its data.
	 * 
	 * Subclasses of the base PanelWidget are usually best off overriding
	 * this method rather than {@link #dataHasChanged()}.
	 */
	protected abstract void refreshUI();
	
	/**
	 * If the user has changed the UI, such that it becomes inconsistent with
	 * the stored data, this method can be used to write the new UI values
	 * through to the data.
	 */
	protected final void fireUIHasChanged() {
		// Data events raised while refreshData writes the model are ignored, so the widget's own
		// write does not echo back into refreshUI. The flag is always false afterwards.
		ignoreNextDataEvent = true;
		
		refreshData();
		refreshObservers();
		
		ignoreNextDataEvent = false;
	}
	
	/**
	 * Notifies every registered widget, this one included.
	 */
	public void refreshObservers() {
		notifier.notifyOfChange(this);
	}
	
	/**
	 * Performs the actual model modifications to reflect a changed UI state.
	 * 
	 * Subclasses of the base PanelWidget are usually best off overriding
	 * this method rather than {@link #fireUIHasChanged()}.
	 */
	protected abstract void refreshData();

	public void setWidgetIsEnabled(boolean isEnabled) {
		// Enabling maps to visibility, so a disabled widget is hidden rather than greyed out.
		setVisible(isEnabled);
	}
	
	public boolean widgetIsEnabled() {
	    return isVisible();
	}

	@Override
	public boolean shouldIncludeIn(Profile uiProfile) {
		String profileName = dataImpl.templateNode.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "profile");
		return uiProfile.includeInProfile(profileName);
	}
}
