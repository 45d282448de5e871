package au.jalrara.mini2.ui.rowspantable;

import java.awt.Color;

/**
 * Per-cell foreground and background colours. Each setter has an overload that takes row and
 * column index arrays instead of one cell.
 */
public interface ColoredCell {
	/**
	 * get cell foreground color
     * @param row row index
     * @param column column index
	 * @return Color
     */

	public Color getForeground(int row, int column);

	/**
	 * set cell foreground color
     * @param foreground Color
     * @param row row index
     * @param column column index
     */
	public void setForeground(Color foreground, int row, int column);

	/**
	 * set cell foreground color
     * @param foreground Color
     * @param rows rows
     * @param columns columns
     */
	public void setForeground(Color foreground, int rows[], int columns[]);

	/**
	 * get cell background color
     * @param row row index
     * @param column column index
	 * @return  Color
     */
	public Color getBackground(int row, int column);

	/**
	 * set cell background color
     * @param background background color
     * @param row row index
     * @param column column index
     */
	public void setBackground(Color background, int row,int column );

	/**
	 * set cell background color
     * @param background cell background color
     * @param rows rows
     * @param columns columns
     */
	public void setBackground(Color background, int rows[], int columns[]);
}
