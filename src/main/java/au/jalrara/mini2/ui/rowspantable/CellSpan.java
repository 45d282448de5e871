package au.jalrara.mini2.ui.rowspantable;

/**
 * ROW and COLUMN are indexes into the int[] used by getSpan and setSpan. For example, span[ROW] is
 * the number of rows a cell covers and span[COLUMN] the number of columns.
 */
public interface CellSpan {

    /**
     * Span row
     */
	public final static int ROW = 0;
    /**
     * Span column
     */
    public final static int COLUMN = 1;
    
    /**
     * get spanned row / column counts
     * @param row row index
     * @param column column index
     * @return span counts, indexed by CellSpan.ROW and CellSpan.COLUMN
     */
    public int[] getSpan(int row, int column);
    
    /**
     * set spanned counts
     * @param span span counts, indexed by CellSpan.ROW and CellSpan.COLUMN
     * @param row row index
     * @param column column index
     */
    public void setSpan(int[] span, int row, int column);
    
    /**
     *  judge the cell should be ignored
     * @param row row index
     * @param column column index
     * @return true for ignoring
     */
    public boolean isVisible(int row, int column);

    /**
     * combine spanning merge cell to one cell
     * @param rows rows
     * @param columns columns
     */
    public void combine(int[] rows, int[] columns);

    /**
     * split to normal cells
     * @param row row index
     * @param column column index
     */
    public void split(int row, int column);
}
