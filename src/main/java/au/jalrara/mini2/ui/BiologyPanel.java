package au.jalrara.mini2.ui;

import au.jalrara.mini2.DOMHash;
import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.LogUtilities;
import au.jalrara.mini2.TemplateManager;
import au.jalrara.mini2.ui.widgets.AbstractPanelWidget;
import au.jalrara.mini2.ui.widgets.SubgroupWidget;
import au.jalrara.mini2.ui.widgets.TitledPanelWidget;
import au.jalrara.mini2.ui.widgets.WidgetInterface;
import au.jalrara.mini2.ui.widgets.WidgetResolver;

import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Panel for configuring biological properties of the model. */
public class BiologyPanel extends WizardPanel {
	private final static Logger logger = LoggerFactory.getLogger(BiologyPanel.class);
	private final DataManager dataManager;
	private final List<WidgetInterface> childWidgets;
	/**
	 * Set to accumulate all widgets that are added as standalone widgets to subgroups,
	 * so that their observers can be refreshed once loading has completed.
	 */
	final Set<WidgetInterface> allStandaloneWidgets = Sets.newHashSet();
	/**
	 * Built on the first call to dataToXML that succeeds and then kept. Later calls add at most a
	 * NumberOfBoxes element and do not read the widgets again.
	 */
	private volatile Element rootDataElem=null;
	
	/**
	 * Loading starts in the constructor but runs on a SwingWorker, so the constructor returns
	 * before the tabs are built. Completion is reported through the panel-loaded events.
	 */
	@Inject
	public BiologyPanel(
			final DataManager dataManager,
			final TemplateManager templateManager,
			final WidgetResolver widgetResolver,
			@Assisted int previousStateHash) {
		super(previousStateHash);
		this.dataManager=dataManager;
		this.childWidgets=new ArrayList<WidgetInterface>();
		setLayout(new BorderLayout());		
		Element existingData=null;
		try {
			existingData=dataManager.getBiologyConfiguration();
			// The widgets bind to a copy, since serialising moves their elements out of the tree;
			// the data manager's configuration stays whole for a panel rebuilt from it.
			if (existingData!=null) {
				existingData=(Element)existingData.cloneNode(true);
			}
			Element template=templateManager.parsedBiologyTemplate();			
			loadTemplateAndData(widgetResolver,template,existingData);			
		} catch (Exception e) {
			logger.error("Inexplicably got an error trying to access the parsed biology template"
					+"; not getting far without this: {}", e.getMessage());
			LogUtilities.logExceptionToError(logger,e);
			// A missing configuration or template aborts construction.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public int getStateHash() {
		// Equal data gives equal digests and so equal ints. Because the int is a hash of the
		// digest bytes, different data can still, rarely, give the same value.
		Element dataState=dataToXML();
		byte[] domHash=DOMHash.getDigest(dataState);
		return Arrays.hashCode(domHash);
	}
	@Override
	public boolean isPanelValid() {
		return true;
	}
	
	@Override 
	public String panelWillClose() {
		logger.debug("Biology panel about to close; serialising data to store");
		// Hands the current tree to the data manager before the panel closes.
		dataManager.provideBiology(dataToXML());
		return null;
	}
	/**
	 * Method returns the data stored in the widgets in the UI as an XML Element
	 * (an AttributeGroup containing the child widgets' elements).
	 * 
	 * The implementation in the <code>BiologyPanel</code> doesn't involve any serialisation
	 * of elements of features in this panel itself, it simply harvests and 
	 * combines the data from the panel's child widgets, adding a NumberOfBoxes
	 * element if none is present.
	 */
	protected Element dataToXML() {
		if (rootDataElem==null) {
			//root level should be an AttributeGroup...
			try {
				String rootElemString="<AttributeGroup AttributeGroupName=\"AtlantisBiology\" />";
				DocumentBuilder builder=DocumentBuilderFactory.newInstance().newDocumentBuilder();
				InputSource xmlstream=new InputSource();
				xmlstream.setCharacterStream(new StringReader(rootElemString));			
				rootDataElem=builder.parse(xmlstream).getDocumentElement();
				Document document=rootDataElem.getOwnerDocument();
				for (WidgetInterface widget : childWidgets) {
					logger.debug("Serialising contents of panel {}", widget.getAttributeName());
					Element childElem = widget.toXML();
					// Adoption moves the widget's element into this document without copying it.
					// adoptNode returns null when it cannot do this, for example for a node from
					// another DOM implementation, and importNode then makes a deep copy.
					Node adoptedNode=document.adoptNode(childElem);
					if (adoptedNode!=null) {
						logger.debug("Successfully adopting node; appending to new biology root");;
						rootDataElem.appendChild(adoptedNode);
					} else {
						logger.debug("Unable to adopt node; trying to import instead");
						Node importedNode=document.importNode(childElem, true);
						rootDataElem.appendChild(importedNode);			
					}
				}
			} catch (Exception e) {
				logger.error("Error serialising data to XML (will return null): {}", e.getMessage());
				LogUtilities.logExceptionToError(logger,e);
				// The partial tree is not kept, so the next call reads the widgets again.
				rootDataElem=null;
				return null;
			}
		}
		//check for a NumberOfBoxes element. Put one in if there isn't one there.
		Document doc=rootDataElem.getOwnerDocument();
		// Searches the whole document by namespace, so a NumberOfBoxes inside any child widget's
		// element also counts and suppresses this one.
		NodeList numBoxesNodes=doc.getElementsByTagNameNS("http://www.marine.jalrara.au/atlantis/v1", "NumberOfBoxes");
		if (numBoxesNodes.getLength()==0) {
			logger.debug("No existing num-boxes element; creating and adding");
			Element numBoxesElem=doc.createElementNS("http://www.marine.jalrara.au/atlantis/v1", "NumberOfBoxes");
			numBoxesElem.setAttribute("AttributeValue", Integer.toString(dataManager.getBoxModel().nbox));
			// Appended after the widget elements. The next call finds it, so it is added only
			// once.
			rootDataElem.appendChild(numBoxesElem);
		}
		return rootDataElem;
	}
	/**
	 * Method which takes the template XML and builds a tab for each of its subgroups.
	 * Data passed in as a parameter is used to initialise GUI elements so that they 
	 * are populated with pre-existing values.
	 * 
	 * Loading happens in the background while a progress monitor is shown.
	 * 
	 * @param template the template XML to be transformed
	 * @param data the data used to populate the initial state of the GUI
	 */
	protected void loadTemplateAndData(WidgetResolver resolver, Element template, Element data) {
		final JTabbedPane subgroupsPane = new JTabbedPane();
		// The tab pane is added at once, and tabs appear as the worker builds them.
		add(subgroupsPane,BorderLayout.CENTER);

		logger.debug("Initialising biology configuration panel from template");
		//TODO: add check that the root tag is AttributeGroup&AttributeGroupName="AtlantisBiology"
		//top level should consist entirely of AttributeSubGroups
		final NodeList children=template.getChildNodes();
		final List<Element> subgroups=new ArrayList<Element>();
		// Only element children are kept, so text and comment nodes between tags are dropped. The
		// progress percentage counts all kept elements, including ones later skipped.
		for (int i=0;i<children.getLength();i++) {
			final Node node = children.item(i);
			if (node instanceof Element) {
				subgroups.add((Element)node);
			}
		}
		// With no subgroups no progress event fires, so the percentage division never sees a zero
		// maximum.
		final ProgressMonitor progressMonitor = new ProgressMonitor(BiologyPanel.this,"Loading Biology","",0,100);
		// Both delays are zero so the monitor pops up immediately instead of after its default
		// delay.
		progressMonitor.setMillisToPopup(0);
		progressMonitor.setMillisToDecideToPopup(0);
		final SwingWorker<Boolean,Void> loadingTask=new SwingWorker<Boolean,Void>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				int progressCount=0;
				try {
					for (Element subgroupElement : subgroups) {
						// Checked once before each subgroup. A cancel ends the loop, and done()
						// reports it as "Cancelled".
						if (progressMonitor.isCanceled()) {
							return false;
						}

						if (!"AttributeSubGroup".equals(subgroupElement.getTagName())) {
							logger.warn("Skipping non-AttributeGroup element \"{}\"", subgroupElement.getTagName());
							// Skipped elements do not advance the count, so the bar can finish
							// short of its maximum.
							continue;
						}
						final String groupName=subgroupElement.getAttribute("AttributeGroupName");
						logger.debug("Building configuration tab for sub-group \"{}\"", groupName);
						// The widgets are built and added on the event thread, which paints and
						// reads them.
						SwingUtilities.invokeAndWait(() -> {
							WidgetInterface subgroupPanel=layoutSubgroupTab(resolver, subgroupElement, data);
							// Kept for serialisation even when its tab is hidden by the profile, so
							// omitted groups are still written out.
							childWidgets.add(subgroupPanel);
							if (shouldInclude(subgroupElement)) {						
								logger.debug("Adding configuration tab for sub-group \"{}\"", groupName);
								final JScrollPane scroller=new JScrollPane(subgroupPanel.getRepresentation());
								subgroupsPane.addTab(groupName, scroller);
							} else {
								logger.debug("Omitting group {} from the UI", groupName);
							}
						});
						progressCount++;
						// SwingWorker accepts progress only from 0 to 100, so the count is passed
						// as a percentage. Progress events can be coalesced, so the monitor may
						// skip values.
						setProgress(100*progressCount/subgroups.size());
					}
				} catch (Exception e) {
					logger.error("Caught exception while loading GUI: {}",e.getMessage());
					LogUtilities.logExceptionToError(logger,e);
					// Rethrown so that get() in done() fails and the load is reported as
					// unsuccessful. A failure on the event thread arrives wrapped; its cause is
					// rethrown.
					if (e instanceof InvocationTargetException && e.getCause() instanceof Exception) {
						throw (Exception) e.getCause();
					}
					throw e;
				}
				// A cancel arriving after the last subgroup still counts as cancelled.
				return !progressMonitor.isCanceled();
			}
			@Override
			protected void done() {
				logger.debug("Biology panel loading complete");
				progressMonitor.close();
				try {
					if (get()) {
						logger.info("Panel loaded successfully");
						firePanelLoadedSuccessfully();
					} else {
						logger.info("Panel loading was cancelled by the user");
						firePanelLoadedUnsuccessfully("Cancelled");
					}
				} catch (Exception e) {
					// For a failure in the worker, the message is that of the wrapping
					// ExecutionException.
					logger.error("There was an error loading the panel: {}", e.getMessage());
					firePanelLoadedUnsuccessfully(e.getMessage());
				}
			}
		};
		loadingTask.addPropertyChangeListener(new PropertyChangeListener() {	
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
		        if ("progress".equals(evt.getPropertyName())) {
		            final int progressCount = (Integer)evt.getNewValue(); 
		            progressMonitor.setProgress(progressCount);
		            // The percentage is an integer, rounded down: 3 of 12 subgroups gives
		            // "Completed: 25%", and 1 of 3 gives 33%.
		            final String msg = String.format("Completed: %d%%", 100 * progressCount / progressMonitor.getMaximum());
		            progressMonitor.setNote(msg);
		        } 
		        // Also reached after a cancel or a failure, so the cached tree is built from
		        // whatever child widgets were added by then.
		        if ("state".equals(evt.getPropertyName())
		                && SwingWorker.StateValue.DONE == evt.getNewValue()) {
					logger.debug("Loading completed; invoking dataToXML() to serialise current tree");
					dataToXML();
					//notify standalone widgets (held in panels) that they have data loaded:
					for (WidgetInterface widget : allStandaloneWidgets) {
						// Runs after serialising so observers see the loaded data. Only
						// AbstractPanelWidget instances are refreshed.
						if (widget instanceof AbstractPanelWidget) {
							AbstractPanelWidget panelWidget=(AbstractPanelWidget)widget;
							panelWidget.refreshObservers();;
						}
					}
				}

			}
		});
		// Returns immediately while the work continues on a background thread.
		loadingTask.execute();
	}
	
	/**
	 * Method which takes an Element representing an AttributeSubGroup template 
	 * and builds a widget for it (using the <code>Element</code> 
	 * supplied for binding the data to existing elements).
	 * Attribute tags are resolved to widgets, and nested AttributeSubGroups are
	 * laid out recursively inside titled panels.
	 * 
	 * @param templateSubgroup the template subgroup to be transformed
	 * @param data the data used to populate the initial state of the GUI
	 */
	protected WidgetInterface layoutSubgroupTab(WidgetResolver resolver, Element templateSubgroup, Element data) {
		//might have an arbitrary number of Attribute/Attributes & AttributeGroups
		final SubgroupWidget tabPanel=new SubgroupWidget(templateSubgroup,data, dataManager, dataManager.getProfileLevel());
		// Each subgroup receives the whole data element, not a slice matching the subgroup, and so
		// does every resolved Attribute.
		final NodeList attributeTags = templateSubgroup.getChildNodes();
		for (int tagIdx=0;tagIdx<attributeTags.getLength();tagIdx++) {
			if (!(attributeTags.item(tagIdx) instanceof Element)) {
				continue;
			}
			final Element attributeTag=(Element)attributeTags.item(tagIdx);
			final String tagName=attributeTag.getTagName();
			if ("Attribute".equals(tagName)) {
				logger.debug("Resolving widget from attribute node {}/{}",attributeTag,attributeTag.getAttribute("AttributeName"));
				final WidgetInterface widget = resolver.resolve(attributeTag,data);
				tabPanel.addWidget(widget);
				allStandaloneWidgets.add(widget); //remembered so its observers can be refreshed after loading
			} else if ("AttributeSubGroup".equals(tagName)) {
				logger.debug("Encountered another subgroup; invoking recursively");
				// Recursion depth follows the template's nesting, and nested Attribute widgets
				// land in the same allStandaloneWidgets set.
				final WidgetInterface subgroupPanel=layoutSubgroupTab(resolver,attributeTag,data);
				//create a TitledPanelWidget containing the new subgroup panel:
				TitledPanelWidget collapsablePanel = new TitledPanelWidget(attributeTag.getAttribute("AttributeGroupName"), subgroupPanel);
				// Nested subgroups are always added. Only top-level tabs pass through
				// shouldInclude.
				tabPanel.addWidget(collapsablePanel);
			} else {
				logger.warn("Encountered unexpected tag type \"{}\"; ignoring",tagName);
			}
		}
		tabPanel.packLayout(); //make sure everything looks nice and neat
		return tabPanel;
	}

	@Override
	public SavePanelAction getSaveDataAction() {
		// Saves the cached tree. The save action writes its whole owner document, which was
		// created for this root.
		return new AbstractSavePanelAction("Biology") {
			@Override
			protected Element provideXML() throws Exception {
				logger.trace("AbstractSavePanelAction: converting biology configuration to XML");
				return dataToXML();
			}
		};
	}

	/** Query as to whether to include an element/widget in the UI, based on 
	 * its profile attribute contents and the profile reqirement from the data manager. */
	protected boolean shouldInclude(Element elem) {
		// getAttributeNS gives an empty string when the attribute is absent, so unprofiled
		// elements are judged on "".
		String profileName=elem.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "profile");
		return dataManager.getProfileLevel().includeInProfile(profileName);
	}
}
