package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.FunctionalGroup;

import com.google.common.base.Strings;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Factory class for FunctionalGroupFilter instances.
 */
class FunctionalGroupFilterFactory {

    private final static Logger logger = LoggerFactory.getLogger(FunctionalGroupFilterFactory.class);

    private static class InstanceHolder {
        static FunctionalGroupFilterFactory instance = new FunctionalGroupFilterFactory();
    }

    public static FunctionalGroupFilterFactory getInstance() {
        return InstanceHolder.instance;
    }

    private FunctionalGroupFilterFactory() {

    }

    /**
     * Create a FunctionalGroupFilter from the ui:fgfilter attribute of the
     * template node. The attribute value has the form
     * 
     *      filterClassName:filter-constructor-args
     * 
     * and the filter is constructed reflectively with the args as its single
     * String argument. Without the attribute, or if construction fails, an
     * accept-all filter is returned.
     */
    public FunctionalGroupFilter createFilter(Element templateNode) {
        
        /*
         * First try for a valid attribute value ..
         */        
        String attrVal = templateNode.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "fgfilter");
        // An absent or empty ui:fgfilter accepts every group.
        if (Strings.isNullOrEmpty(attrVal)) {
            return acceptAllFilter;
        }
        
        /*
         * .. if we have one, create an object as described above and use it
         */
        int idx = attrVal.indexOf(':');
        String clsName = idx < 0 ? attrVal : attrVal.substring(0, idx);
        String args = attrVal.substring(idx+1);
        try {
            Class<?> cls = Class.forName(clsName);
            Constructor<?> ctor = cls.getConstructor(String.class);
            // The class needs a public single-String constructor and must implement
            // FunctionalGroupFilter. Any failure, including a ClassCastException, lands in the
            // catch.
            return (FunctionalGroupFilter)ctor.newInstance(args);
        } catch (Exception e) {
            logger.error("Unable to create filter; {}", e.getMessage());
            logger.error("Will return default accept-all filter, but this will probably break horribly");
            return acceptAllFilter;
        }        
    }
    
    /**
     * This filter returns true for every group without looking at it.
     */
    private final FunctionalGroupFilter acceptAllFilter = new FunctionalGroupFilter() {
        @Override public boolean useGroup(FunctionalGroup group) {
            return true;
        }
    };

}
