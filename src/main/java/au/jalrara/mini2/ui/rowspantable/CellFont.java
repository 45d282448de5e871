package au.jalrara.mini2.ui.rowspantable;

import java.awt.Font;

/**
 * Per-cell fonts. The array overload takes row and column index arrays instead of a single cell.
 */
public interface CellFont {
	/**
	 *get font
     * @param row row index
     * @param column column index
	 * @return font
     */
    public Font getFont(int row, int column);

    /**
     * set font
     * @param font font
     * @param row row index
     * @param column column index
     */
    public void setFont(Font font, int row, int column);

    /**
     * set font
     * @param font Font
     * @param rows rows
     * @param columns columns
     */
    public void setFont(Font font, int rows[], int columns[]);
}
