package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.FunctionalGroup;

/**
 * Interface defining functions which allow an ArrayLengthSupplier to return the
 * array length, either in general or for a given FunctionalGroup.
 */
public interface ArrayLengthSupplier {
    /**
     * Return the length we can use for simple arrays-of-doubles-like object
     * that we aren't trying to map to a FunctionalGroup 
     */
    int length();
    
    /**
     * Return the length we can use for a Functional Group
     */
    int lengthForGroup(FunctionalGroup group);
}
