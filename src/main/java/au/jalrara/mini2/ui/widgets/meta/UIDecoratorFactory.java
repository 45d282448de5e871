package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.ui.widgets.decorators.UIDecorator;
import au.jalrara.mini2.xml.Constants;

import com.google.common.base.Strings;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Singleton; InstanceHolder delays creating the instance until getInstance is first called.
 */
class UIDecoratorFactory {
        
	private final static Logger logger = LoggerFactory.getLogger(UIDecoratorFactory.class);
	
    private static class InstanceHolder {
        static UIDecoratorFactory instance = new UIDecoratorFactory();
    }

    public static UIDecoratorFactory getInstance() {
        return InstanceHolder.instance;
    }
    
    private UIDecoratorFactory() {
	}
    
    /**
     * Returns one decorator per entry of ui:decorate that could be built, in attribute order. A
     * missing or empty attribute gives an empty list, never null.
     */
    public Iterable<UIDecorator> createDecorators(Element templateNode, Element dataNode) {
    	List<UIDecorator> decorators = new ArrayList<UIDecorator>();
    	
    	String decorateAttr = templateNode.getAttributeNS(Constants.MetaNamespace, Constants.Decorate);
    	if ( ! Strings.isNullOrEmpty(decorateAttr)) {
    		logger.trace("Found ui:decorate attribute of \"{}\"", decorateAttr);
    		// Entries are not trimmed, so spaces after a comma become part of the class name. A comma
    		// inside parentheses, as in "N(t,K) = ...", stays in its entry.
    		for ( String decoratorEntry : decorateAttr.split(",(?![^(]*\\))")) {
    			UIDecorator decorator = loadDynamicUIDecorator(decoratorEntry, dataNode);
    			// A failed entry is logged and skipped; the remaining entries are still built.
    			if (decorator == null) {
        			logger.error("Found a ui-decorator attribute, but was unable to instantiate from it");
    			} else {
    				decorators.add(decorator);
    			}
    		}
    		return decorators;
    	} else {
    		return decorators;
    	}
    }
    
	/**
	 * Creates a decorator from one entry of the ui:decorate attribute;
	 * ui:decorate="ClassName:Params,..."
	 * 
	 * where ClassName is the fully-qualified name of a class with a
	 * constructor taking a String and an Element. The text after ':'
	 * is passed as the String, and the data element that this widget
	 * is representing is passed as the Element.
	 * Returns null if the decorator can't be created.
	 */
	protected UIDecorator loadDynamicUIDecorator(String decoratorAttr, Element dataNode) {

		// Splits at the first ':' only. "a.B:x:y" gives class "a.B" and args "x:y". With no ':',
		// idx is -1, so args is the whole entry.
		int idx = decoratorAttr.indexOf(':');
		String clsName = idx < 0 ? decoratorAttr : decoratorAttr.substring(0,idx);
		String args = decoratorAttr.substring(idx+1);
		try {
			// The cast is unchecked. A class that is not a UIDecorator fails with
			// ClassCastException only when the instance is returned, and the catch below turns
			// that into null.
			@SuppressWarnings("unchecked") // Want to validate we have the right class...
			Class<? extends UIDecorator> cls = (Class<? extends UIDecorator>) Class.forName(clsName);
			
			Constructor<? extends UIDecorator> ctor = cls.getConstructor(String.class, Element.class);
			
			return ctor.newInstance(args, dataNode);
		} catch (Exception e) {
			logger.error("Unable to create UI decorator instance; {}", e.getMessage());
			logger.error("Will return null");
		}
		return null;
	}
}
