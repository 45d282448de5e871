/*
 * Chooses how long an array widget should be from its template element: a literal ArrayLength
 * attribute wins, then a class named in ui:lengthsupplier built by reflection, and otherwise a
 * supplier reporting zero. The factory is a lazily created singleton reached through getInstance,
 * and its fallback supplier holds no state and is shared by all callers.
 */
package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.FunctionalGroup;

import com.google.common.base.Strings;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * Factory which finds array-length supplier strategies.
 */
public class ArrayLengthSupplierFactory {

    private final static Logger logger = LoggerFactory.getLogger(ArrayLengthSupplierFactory.class);

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates exactly one
     * factory without explicit locking.
     */
    private static class InstanceHolder {
        static ArrayLengthSupplierFactory instance = new ArrayLengthSupplierFactory();
    }

    public static ArrayLengthSupplierFactory getInstance() {
        return InstanceHolder.instance;
    }

    private ArrayLengthSupplierFactory() {
    }

    public ArrayLengthSupplier createSupplier(final Element templateNode, final Element dataNode) {

        // First see if we can get an array-length attribute to parse ...
        String lengthAttr = templateNode.getAttribute("ArrayLength");
        if (!Strings.isNullOrEmpty(lengthAttr)) {
            logger.trace("Found ArrayLength attribute of \"{}\"", lengthAttr);
            try {
                // Integer.valueOf accepts a sign, so "-1" yields a negative length; "12x" throws,
                // is logged, and the search moves on to ui:lengthsupplier.
                final int length = Integer.valueOf(lengthAttr);
                return new StaticArrayLengthSupplier(length);
            } catch (NumberFormatException nfe) {
                logger.error("Couldn't parse \"{}\" as an Integer, got exception \"{}\"",
                        lengthAttr, nfe.getMessage());
            }
        }

        // ... failing that, try for specification from the ui namespace
        String lengthSupplierAttr = templateNode.getAttributeNS("http://www.marine.jalrara.au/atlantis/v1", "lengthsupplier");
        if (!Strings.isNullOrEmpty(lengthSupplierAttr)) {
            logger.trace("Found ui:lengthsupplier attribute of \"{}\"", lengthSupplierAttr);
            final ArrayLengthSupplier supplier = loadDynamicSupplier(lengthSupplierAttr, dataNode);
            if (supplier != null) {
                return supplier;
            } else {
                logger.error("Found a length-supplier attribute, but was unable to instantiate from it");
            }
        }

        logger.warn("Unable to determine any strategy for array length for {}; will use zero-supplier.",
                templateNode.getAttribute("AttributeName"));
        return zeroSupplier;
    }

    protected ArrayLengthSupplier loadDynamicSupplier(String lengthSupplierAttr, final Element dataNode) {
        // With "pkg.Cls:3" the class is "pkg.Cls" and args "3"; with no colon idx is -1, so args
        // becomes the whole string "pkg.Cls". Text after the first colon, further colons included,
        // is passed as one String.
        int idx = lengthSupplierAttr.indexOf(':');
        String clsName = idx < 0 ? lengthSupplierAttr : lengthSupplierAttr.substring(0, idx);
        String args = lengthSupplierAttr.substring(idx + 1);
        try {
            Class<?> cls = Class.forName(clsName);
            // The class needs a public one-String constructor; a missing class or constructor, a
            // throwing constructor or a type that is not an ArrayLengthSupplier all end in the
            // catch and return null.
            Constructor<?> ctor = cls.getConstructor(String.class);
            return (ArrayLengthSupplier) ctor.newInstance(args);
        } catch (Exception e) {
            logger.error("Unable to create array-length supplier; {}", e.getMessage());
            logger.error("Will return null");
            return null;
        }
    }

    private final static ArrayLengthSupplier zeroSupplier = new ArrayLengthSupplier() {
        @Override
        public int lengthForGroup(FunctionalGroup group) {
            return 0;
        }

        @Override
        public int length() {
            return 0;
        }
    };
}
