/*
 * Parses the bundled nsw43.bgm resource and checks it at three levels. The first covers the
 * preliminary counts, box 1's fields and vertices, and the model envelope. The second paints a
 * panel into an offscreen image, and the third zooms a ZoomableBoxModelPanel with the mouse wheel
 * inside a real frame. parseTestModel gives each UI test its own freshly parsed model, so the
 * tests share no state.
 */
package au.jalrara.mini2.bm.parser;

import au.jalrara.mini2.bm.Box;
import au.jalrara.mini2.bm.BoxModel;
import au.jalrara.mini2.bm.Coordinate;
import au.jalrara.mini2.bm.ui.BoxModelPanel;
import au.jalrara.mini2.bm.ui.ZoomableBoxModelPanel;

import com.google.common.io.LineReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.Assert;
import org.junit.Test;

public class BMParserTest {

	
	/**
	 * Tolerance used by every floating-point assertion in this class.
	 */
	private static final double EPSILON = 1e-5;


	@Test
	public void testParser() throws Exception {
		
		InputStream istream = getClass().getResourceAsStream("/boxmodels/nsw43.bgm");
		// InputStreamReader without a charset decodes with the platform default, the same charset
		// Parser uses when reading a File.
		Reader reader = new InputStreamReader(istream);
		
		Parser parser = new Parser(new  LineReader(reader));
		
		BoxModel bm = parser.parse();
		reader.close();
		
		Assert.assertNotNull("Box model was null", bm);
		
		Assert.assertEquals(43L, bm.nbox);
		Assert.assertEquals(129L, bm.nface);
		Assert.assertEquals(-2000.0, bm.maxwcbotz, EPSILON);
		
		//Check iterator works
		Assert.assertNotNull(bm.iterator());

		//Check iterator gives the right number of items
		int count = 0;
		for (@SuppressWarnings("unused") Box box : bm){
			count ++;
		}
		// One Box per declared nbox, so 43 iterations confirm that every box the file declares
		// reached the model.
		Assert.assertEquals(43L, count);

		//Check the first box
		Box boxone = bm.box(1);
		Assert.assertEquals("Box1", boxone.label);
		Assert.assertEquals(9L, boxone.nconn);
		Assert.assertEquals(-36.0, boxone.botz, EPSILON);
		Assert.assertEquals(8.163626107E8, boxone.area, EPSILON);
		Assert.assertEquals(1.0E-6, boxone.vertmix, EPSILON);
		Assert.assertEquals(1.0, boxone.horizmix, EPSILON);
		Assert.assertEquals(new Coordinate(1.428371372E6, -4.111553497E6), boxone.inside);
		
		//Test the faces
		List<Integer> ifaces = boxone.iface;
		Assert.assertNotNull(ifaces);
		Assert.assertEquals(9L, ifaces.size());
		// Expected values are listed in the file's order, so the loop also checks that parsing
		// keeps that order.
		int[] testIfaces = {114, 119, 121, 124, 125, 126, 127, 120, 108};
		for (int i=0, len = testIfaces.length; i < len; ++i){
			Assert.assertEquals("Error on iface #" + i, testIfaces[i], ifaces.get(i).intValue());
		}
		
		//Test the neighbouring boxes
		List<Integer> iboxes = boxone.ibox;
		Assert.assertNotNull(iboxes);
		Assert.assertEquals(9L, iboxes.size());
		int[] testIboxes = {32,38,38,38,38,38,38,41,0};
		for (int i=0, len = testIboxes.length; i < len; ++i){
			Assert.assertEquals("Error on iface #" + i, testIboxes[i], iboxes.get(i).intValue());
		}
		
		//Vertices
		Coordinate [] boxoneVertices = new Coordinate []{
				new Coordinate(1447656.903, -4051870.923),
				new Coordinate(1454636.415, -4055739.669),
				new Coordinate(1420690.795, -4140958.909),
				new Coordinate(1423054.064, -4146040.907),
				new Coordinate(1427286.62, -4163013.903),
				new Coordinate(1426649.213, -4165096.63),
				new Coordinate(1418788.037, -4173136.993),
				new Coordinate(1417589.07, -4189651.008),
				new Coordinate(1413801.053, -4186845.701),
				new Coordinate(1418587.539, -4160902.282),
				new Coordinate(1425255.192, -4163754.329),
				new Coordinate(1420737.657, -4144737.244),
				new Coordinate(1418748.833, -4134246.416),
				new Coordinate(1420266.007, -4122143.33)
				};
		
		count = 0;
		// Iterating a Box yields its vertices; count doubles as the index into boxoneVertices, and
		// the check for 14 afterwards confirms none were missing.
		for (Coordinate vertex : boxone){
			Assert.assertEquals("Assertion failed on vertex #" + count, boxoneVertices[count++], vertex);
		}
		Assert.assertEquals(14L, count);
		Rectangle2D envelope = bm.getEnvelope();
		Assert.assertEquals(1408301.947, envelope.getMinX(), EPSILON);
		Assert.assertEquals(-4224785.308, envelope.getMinY(), EPSILON);
		Assert.assertEquals(1941340.417, envelope.getMaxX(), EPSILON);
		Assert.assertEquals(-3192311.337, envelope.getMaxY(), EPSILON);
	}

	private BoxModel parseTestModel() throws Exception {
		Reader reader = new InputStreamReader(getClass().getResourceAsStream("/boxmodels/nsw43.bgm"));
		BoxModel bm = new Parser(new LineReader(reader)).parse();
		reader.close();
		return bm;
	}

	@Test
	public void testPanelDrawsNorthUpOnItsBackground() throws Exception {
		BoxModelPanel panel = new BoxModelPanel(parseTestModel());
		panel.setSize(300, 300);
		// Box 42 is the northmost strip of the model.
		panel.setSelected(42);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		panel.paint(g);
		g.dispose();
		// The top-left corner must keep the white background colour.
		Assert.assertEquals(Color.WHITE.getRGB(), image.getRGB(0, 0));
		int redTop = 0;
		int redBottom = 0;
		// Splits the red pixels, taken as the selected box, at y = 150; image rows grow downward,
		// so a north-up drawing puts the northmost box only in the top half.
		for (int y = 0; y < 300; ++y) {
			for (int x = 0; x < 300; ++x) {
				if (image.getRGB(x, y) == Color.RED.getRGB()) {
					if (y < 150) redTop++; else redBottom++;
				}
			}
		}
		Assert.assertTrue("Selected box not drawn at the top", redTop > 0);
		Assert.assertEquals(0, redBottom);
	}

	@Test
	public void testWheelZoomStepsAddUpAndStopAtTheViewport() throws Exception {
		final BoxModelPanel panel = new BoxModelPanel(parseTestModel());
		// Swing components are built and driven on the event dispatch thread, and invokeAndWait
		// rethrows failures from run, wrapped, so assertion errors still fail the test.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				JFrame frame = new JFrame();
				ZoomableBoxModelPanel zoomable = new ZoomableBoxModelPanel(panel);
				frame.add(zoomable);
				frame.pack();
				// Relies on the first child of ZoomableBoxModelPanel being a JScrollPane whose
				// viewport receives the wheel events.
				JViewport viewport = ((JScrollPane) zoomable.getComponent(0)).getViewport();
				Dimension start = viewport.getSize();
				// All events arrive before the deferred layout runs.
				for (int i = 0; i < 23; ++i) {
					// Rotation is -1 for the first three events and +1 for the remaining twenty,
					// each with scroll amount 3 at point (10, 10).
					viewport.dispatchEvent(new MouseWheelEvent(viewport, MouseWheelEvent.MOUSE_WHEEL, 0, 0,
							10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, i < 3 ? -1 : 1));
					if (i == 2) {
						// After the three negative-rotation events, the preferred size must be 150
						// pixels larger than the viewport in each dimension.
						Assert.assertEquals(new Dimension(start.width + 150, start.height + 150),
								panel.getPreferredSize());
					}
				}
				// Twenty positive-rotation events outnumber the three negative ones, yet the size
				// must end exactly at the starting viewport size, so shrinking stops there.
				Assert.assertEquals(start, panel.getPreferredSize());
				frame.dispose();
			}
		});
	}

	
}
