package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.FunctionalGroup;

/**
 * Decides whether a FunctionalGroup should get age-class-specific user
 * interface elements.
 *
 * This class is instantiated via {@link AgeClassFilterFactory#createFilter}.
 * {@link AgeClassFilter#useGroup}  indicates whether age classes are going to be
 * used for the particular FunctionalGroup passed as an argument.
 *
 * Criteria for accepting a FunctionalGroup as requiring age-class handling
 * are deliberately simple - if a group has more than one cohort, we use age-class-specific
 * UI widgets.
 *
 */
class AgeClassFilter implements FunctionalGroupFilter {
    
    /**
     * The argument is ignored. The factory's reflective creation requires a public constructor
     * taking one String.
     */
    public AgeClassFilter(String args) {
    }

    @Override
    public boolean useGroup(FunctionalGroup group) {
        // Groups with zero or one cohort get no age-class widgets.
        if (group.getNumCohorts() > 1) {
            return true;
        } else {
            return false;
        }
    }

}
