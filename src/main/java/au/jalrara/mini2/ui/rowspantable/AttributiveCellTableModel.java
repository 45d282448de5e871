package au.jalrara.mini2.ui.rowspantable;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Table model that also holds per-cell attributes; its attribute object is a {@link CellAttribute}
 * and a {@link CellSpan}, sized to the initial data.
 */
public class AttributiveCellTableModel extends DefaultTableModel {

	private final SpanAttribute cellAtt;

	public AttributiveCellTableModel(Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		cellAtt = new SpanAttribute(data.length, columnNames.length);
	}

	/** @return the cell attributes, also a {@link CellSpan} */
	public CellAttribute getCellAttribute() {
		return cellAtt;
	}

	/**
	 * Spans per cell. A plain cell has span {1, 1}; the top-left cell of a combined block holds
	 * its row and column counts, and every other cell of the block holds the non-positive offsets
	 * to that top-left cell, so it is not visible.
	 */
	private static class SpanAttribute implements CellAttribute, CellSpan {

		private final List<int[][]> spans = new ArrayList<>();
		private int columns;
		private Dimension size = new Dimension();

		SpanAttribute(int rows, int columns) {
			this.columns = columns;
			for (int r = 0; r < rows; r++)
				addRow();
		}

		private int[][] plainRow() {
			int[][] row = new int[columns][];
			for (int c = 0; c < columns; c++)
				row[c] = new int[] { 1, 1 };
			return row;
		}

		@Override
		public void addRow() {
			spans.add(plainRow());
		}

		@Override
		public void insertRow(int row) {
			spans.add(row, plainRow());
		}

		@Override
		public void addColumn() {
			columns++;
			for (int r = 0; r < spans.size(); r++) {
				int[][] row = Arrays.copyOf(spans.get(r), columns);
				row[columns - 1] = new int[] { 1, 1 };
				spans.set(r, row);
			}
		}

		@Override
		public Dimension getSize() {
			return size;
		}

		@Override
		public void setSize(Dimension size) {
			this.size = size;
		}

		@Override
		public int[] getSpan(int row, int column) {
			return spans.get(row)[column];
		}

		@Override
		public void setSpan(int[] span, int row, int column) {
			spans.get(row)[column] = span;
		}

		@Override
		public boolean isVisible(int row, int column) {
			int[] span = getSpan(row, column);
			return span[ROW] > 0 && span[COLUMN] > 0;
		}

		/** The rows and columns must each be consecutive and in ascending order */
		@Override
		public void combine(int[] rows, int[] columns) {
			for (int i = 0; i < rows.length; i++)
				for (int j = 0; j < columns.length; j++)
					setSpan(new int[] { -i, -j }, rows[i], columns[j]);
			setSpan(new int[] { rows.length, columns.length }, rows[0], columns[0]);
		}

		@Override
		public void split(int row, int column) {
			int[] span = getSpan(row, column);
			for (int i = 0; i < span[ROW]; i++)
				for (int j = 0; j < span[COLUMN]; j++)
					setSpan(new int[] { 1, 1 }, row + i, column + j);
		}
	}
}
