package au.jalrara.mini2.ui.rowspantable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * A JTable that draws each block of cells combined in its model's {@link CellSpan} as one cell,
 * showing the value of the block's top-left cell.
 */
public class MultiSpanCellTable extends JTable {

	private final CellSpan cellSpan;

	public MultiSpanCellTable(AttributiveCellTableModel model) {
		super(model);
		cellSpan = (CellSpan) model.getCellAttribute();
		setUI(new SpanTableUI());
	}

	/** Every cell of a combined block reports the whole block's rectangle */
	@Override
	public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
		// Outside the table (the header asks with row -1) JTable's own answer stands
		if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount())
			return super.getCellRect(row, column, includeSpacing);
		int[] span = cellSpan.getSpan(row, column);
		if (!cellSpan.isVisible(row, column)) {
			row += span[CellSpan.ROW];
			column += span[CellSpan.COLUMN];
			span = cellSpan.getSpan(row, column);
		}
		Rectangle rect = super.getCellRect(row, column, includeSpacing);
		return rect.union(super.getCellRect(row + span[CellSpan.ROW] - 1,
				column + span[CellSpan.COLUMN] - 1, includeSpacing));
	}

	/** Paints the grid and the cells block by block instead of row by row */
	private class SpanTableUI extends BasicTableUI {

		@Override
		public void paint(Graphics g, JComponent c) {
			Rectangle clip = g.getClipBounds();
			int rMin = Math.max(0, rowAtPoint(clip.getLocation()));
			int rMax = rowAtPoint(new Point(clip.x, clip.y + clip.height - 1));
			if (rMax < 0) rMax = getRowCount() - 1;
			for (int row = rMin; row <= rMax; row++) {
				for (int column = 0; column < getColumnCount(); column++) {
					int[] span = cellSpan.getSpan(row, column);
					int r = row, col = column;
					if (!cellSpan.isVisible(row, column)) {
						r += span[CellSpan.ROW];
						col += span[CellSpan.COLUMN];
					}
					// A block is painted once: at its top-left cell, or in the first painted row
					// when that cell lies above the clip
					if (col != column || row != Math.max(r, rMin)) continue;
					Rectangle rect = getCellRect(r, col, true);
					int right = rect.x + rect.width - 1, bottom = rect.y + rect.height - 1;
					g.setColor(getGridColor());
					if (getShowHorizontalLines()) g.drawLine(rect.x, bottom, right, bottom);
					if (getShowVerticalLines()) g.drawLine(right, rect.y, right, bottom);
					Component comp = prepareRenderer(getCellRenderer(r, col), r, col);
					rect = getCellRect(r, col, false);
					rendererPane.paintComponent(g, comp, table, rect.x, rect.y, rect.width, rect.height, true);
				}
			}
			rendererPane.removeAll();
		}
	}
}
