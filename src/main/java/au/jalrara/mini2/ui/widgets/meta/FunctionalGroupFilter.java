package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.FunctionalGroup;

/**
 * Instances of FunctionalGroupFilter act as predicates, determining whether some characteristics
 * of a FunctionalGroup match any criteria we might set.
 *
 */
public interface FunctionalGroupFilter {
    
    /**
     * Determines whether the FunctionalGroup passed as an argument matches some
     * internally defined criteria, e.g. to filter out functional groups which
     * don't match a simple set of criteria.
     * 
     * @param group the FunctionalGroup which will be filtered out or accepted
     * @return -- we leave it to the implementation to define whether true means reject, accept, or something else
     */
    public boolean useGroup(FunctionalGroup group);
}
