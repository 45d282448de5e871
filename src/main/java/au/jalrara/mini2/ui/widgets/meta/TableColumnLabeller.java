package au.jalrara.mini2.ui.widgets.meta;

/**
 * Interface defining functions which can generate column labels for column indices.
 */
public interface TableColumnLabeller {
    /**
     * Returns the column label which identifies a group or attribute in the context
     * of a group array. We can implement as simply returning the column index as
     * a label if all else fails.
     * 
     * @param columnIndex the integer array index
     * @return a string label which identifies a group or attribute in the context
     * of a group array
     */
    public String label(int columnIndex);
}
