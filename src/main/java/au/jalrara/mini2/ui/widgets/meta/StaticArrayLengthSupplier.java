/*
 * Returns one fixed length for every request, the same for plain arrays and for any functional
 * group, which is not inspected.
 */
package au.jalrara.mini2.ui.widgets.meta;

import au.jalrara.mini2.FunctionalGroup;

class StaticArrayLengthSupplier implements ArrayLengthSupplier {

    private final int length;
    
    public StaticArrayLengthSupplier(int length) {
        this.length = length;
    }
    
    @Override
    public int length() {
        return length;
    }

    @Override
    public int lengthForGroup(FunctionalGroup group) {
        return length();
    }
    
}
