/*
 * Combines two rows of the first column, checks the spans and the rectangles the table reports,
 * then paints the table into an image to check where grid lines appear.
 */
package au.jalrara.mini2.ui.rowspantable;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/**
 * Checks that combined cells act and are drawn as one cell.
 */
public class MultiSpanCellTableTest {

	@Test
	public void testCombinedRowsFormOneCell() {
		AttributiveCellTableModel model = new AttributiveCellTableModel(
				new Object[][] { { "A", "x" }, { "B", "juv" }, { "", "adult" } }, new Object[] { "", "" });
		CellSpan span = (CellSpan) model.getCellAttribute();
		// Rows 1 and 2 of column 0 merge: (1,0) gets span {2, 1} and (2,0) gets offsets {-1, 0},
		// pointing back to it.
		span.combine(new int[] { 1, 2 }, new int[] { 0 });
		Assert.assertTrue(Arrays.equals(new int[] { 2, 1 }, span.getSpan(1, 0)));
		Assert.assertTrue(span.isVisible(1, 0));
		Assert.assertFalse(span.isVisible(2, 0));
		Assert.assertTrue(span.isVisible(2, 1));

		MultiSpanCellTable table = new MultiSpanCellTable(model);
		// The image needs a non-zero size, taken from the table's own size.
		table.setSize(table.getPreferredSize());
		Rectangle block = table.getCellRect(1, 0, true);
		Assert.assertEquals(block, table.getCellRect(2, 0, true));
		Assert.assertEquals(2 * table.getRowHeight(), block.height);

		// No grid line between the combined rows; the uncombined column keeps its line
		BufferedImage image = new BufferedImage(table.getWidth(), table.getHeight(), BufferedImage.TYPE_INT_RGB);
		table.paint(image.getGraphics());
		// The bottom pixel row of row 1, where an ordinary row draws its horizontal grid line.
		int lineY = block.y + table.getRowHeight() - 1;
		int grid = table.getGridColor().getRGB();
		// Two pixels in from the left edge keeps the sample clear of any vertical line.
		Assert.assertNotEquals(grid, image.getRGB(block.x + 2, lineY));
		Assert.assertEquals(grid, image.getRGB(table.getCellRect(1, 1, true).x + 2, lineY));
	}
}
