package au.jalrara.mini2.ui.widgets.meta;

import com.google.common.base.Strings;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * This class is the go-to place for anything relating to age-classes in the 
 * UI. It provides filters to help other UIWidget classes decide whether or 
 * not they should be creating age-class-specific widgets.
 * 
 * The default criterion for accepting a FunctionalGroup as requiring age-class
 * handling is deliberately simple - if a group has more than one cohort, we use
 * age-class-specific UI widgets.
 */
public class AgeClassFilterFactory {
    private final static Logger logger = LoggerFactory.getLogger(AgeClassFilterFactory.class);

    /**
     * The holder class is only initialised on the first getInstance call. JVM class initialisation
     * makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        static AgeClassFilterFactory instance = new AgeClassFilterFactory();
    }
    public static AgeClassFilterFactory getInstance() {
        return InstanceHolder.instance;
    }

    private AgeClassFilterFactory() {

    }
    
    /**
     * Creates an age-class filter from the ui:ageclassfilter attribute, given as
     * className:constructor-args. Without a usable attribute, the default
     * AgeClassFilter (numCohorts > 1) is returned.
     *
     * @return the filter deciding whether a group requires age-class handling
     */
    public FunctionalGroupFilter createFilter(Element templateNode) {
        // A missing attribute comes back as an empty string, which the check below treats the same
        // as null.
        String attrVal = templateNode.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "ageclassfilter");
        if (Strings.isNullOrEmpty(attrVal)) {
            logger.warn("No age-class filter specified; using default filter (numCohorts>1 => age-classed");
            return defaultAgeClassFilter;

        }
        // For example, "pkg.Cls:a:b" gives class "pkg.Cls" and args "a:b". With no ':', idx is -1,
        // so both the class name and args are the whole value.
        int idx = attrVal.indexOf(':');
        String clsName = idx < 0 ? attrVal : attrVal.substring(0, idx);
        String args = attrVal.substring(idx+1);
        try {
            Class<?> cls = Class.forName(clsName);
            Constructor<?> ctor = cls.getConstructor(String.class);
            // The class needs a public String constructor and must implement
            // FunctionalGroupFilter. A ClassCastException is caught below like any other failure.
            return (FunctionalGroupFilter)ctor.newInstance(args);
        } catch (Exception e) {
            logger.error("Unable to create filter; {}", e.getMessage());
            logger.error("Will return default filter (numCohorts > 1), but this may break horribly");
            return defaultAgeClassFilter;
        }

    }
    
    /**
     * This field is initialised at construction, before any createFilter call, even though it is
     * declared after the method.
     */
    private final FunctionalGroupFilter defaultAgeClassFilter = new AgeClassFilter("");
}
