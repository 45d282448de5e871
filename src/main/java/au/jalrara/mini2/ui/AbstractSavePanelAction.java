package au.jalrara.mini2.ui;

import java.io.File;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/** 
 * Common base for {@link SavePanelAction} implementations. Simplifies implementing by requiring
 * derived classes to override {@link #provideXML()}, which parses the panel's configuration into
 * a DOM element to be written.
 *
 */
public abstract class AbstractSavePanelAction implements SavePanelAction {
	private final static Logger logger = LoggerFactory.getLogger(AbstractSavePanelAction.class); 
	private final String panelName;
	
	public AbstractSavePanelAction(String panelName) {
		this.panelName = panelName;
	}

	@Override
	public String getPanelName() {
		return panelName;
	}

	@Override
	public void savePanelData(File file) throws Exception {
		logger.debug("Saving data for panel {} to file {}", getPanelName(), file);
		// The whole owner document is written, not just the returned element, so anything else
		// attached to that document is saved too.
		Element data = provideXML();
		// A fresh default transformer copies the DOM tree to the file unchanged. Exceptions from
		// building or writing pass to the caller.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		DOMSource source = new DOMSource(data.getOwnerDocument());
		StreamResult output = new StreamResult(file);
		transformer.transform(source, output);
	}
	
	/**
	 * Method analogous to {@link #savePanelData(File)} that simply provides the panel's
	 * configuration as a DOM element, rather than persisting it. 
	 */
	abstract protected Element provideXML() throws Exception;
}
