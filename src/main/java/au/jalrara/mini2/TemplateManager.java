/*
 * Parses XML into DOM root elements from classpath resources or from files, through one
 * namespace-aware parser setup that turns off external entities. Two injected resource paths name
 * the functional-group and biology templates, and the two template methods parse them again on
 * each call.
 */
package au.jalrara.mini2;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class TemplateManager {
	private final String functionalGroupsTemplatePath;
	private final String biologyTemplatePath;
	
	@Inject
	public TemplateManager(@Named("functionalGroupsTemplatePath") final String functionalGroupTemplatePath, 
							@Named("biologyTemplatePath") final String biologyTemplatePath) {
		this.functionalGroupsTemplatePath = functionalGroupTemplatePath;
		this.biologyTemplatePath = biologyTemplatePath;
	}

	public Element parseXMLResource (String resourcePath) throws Exception {
		// The resource path is resolved relative to this class's package unless it starts with
		// '/'; a missing resource gives a null stream, and the parse step then throws.
		try (InputStream xmlStream = getClass().getResourceAsStream(resourcePath)) {
			return parseXMLStream(xmlStream);
		}
	}

	public Element parseXMLFile (File file) throws Exception {
		try (InputStream xmlStream = new FileInputStream(file)) {
			return parseXMLStream(xmlStream);
		}
	}

	public Element parsedFunctionalGroupTemplate () throws Exception {
		return parseXMLResource(functionalGroupsTemplatePath);
	}
	
	public Element parsedBiologyTemplate () throws Exception {
		return parseXMLResource (biologyTemplatePath);
	}
	
	/**
	 * A new factory and builder are made on each call, so separate parses share no parser state.
	 */
	protected Element parseXMLStream (InputStream xmlStream) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		
		dbf.setNamespaceAware(true);
		// Do not resolve external entities from parsed documents
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		db = dbf.newDocumentBuilder();
			
		// Only the root element is returned; its Document stays reachable through
		// getOwnerDocument.
		return db.parse(xmlStream).getDocumentElement();
	}
}
