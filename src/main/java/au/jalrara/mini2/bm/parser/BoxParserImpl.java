/*
 * Parses the consecutive "boxN.field value" lines of one box into a Box.Builder. As soon as a line
 * without its "boxN." prefix arrives, it hands the built box to the shared model builder. The
 * constructor fixes the prefix and id from the box's first line. processLine then fills one
 * builder field per line, or, on a foreign line, picks the next state (another box, a face or an
 * error) and forwards that same line so it is not lost. An unknown field switches to the error
 * state without adding the box.
 */
package au.jalrara.mini2.bm.parser;

import au.jalrara.mini2.bm.Box;

import com.google.common.base.Function;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

/**
 * Box definition is
 * 
 * box1.label 		Box1
 * box1.inside 		1428371.372 -4111553.497
 * box1.nconn 		9
 * box1.iface 		114 119 121 124 125 126 127 120 108
 * box1.ibox 		32 38 38 38 38 38 38 41 0
 * box1.botz 		-36
 * box1.area 		816362610.700693
 * box1.vertmix 	1.00E-06
 * box1.horizmix 	1.00
 * box1.vert 		1447656.903 -4051870.923
 * box1.vert 		1454636.415 -4055739.669
 *
 */
class  BoxParserImpl implements ParserStateImpl {

	/**
	 * Keys are matched with startsWith on the text after the prefix, so the order of the tests in
	 * processLine matters.
	 */
	private static final String LABEL = "label";
	private static final String INSIDE = "inside";
	private static final String NCONN = "nconn";
	private static final String IFACE = "iface";
	private static final String IBOX = "ibox";
	private static final String BOTZ = "botz";
	private static final String AREA = "area";
	private static final String VERTMIX = "vertmix";
	private static final String HORIZMIX = "horizmix";
	/**
	 * VERT is a prefix of VERTMIX, so the vertmix test must stay ahead of the vert test or a line
	 * such as "vertmix 1.00E-06" would be read as a vertex.
	 */
	private static final String VERT = "vert";

	private final Box.Builder builder;

	/**
	 * Keeps the trailing dot so that the prefix "box1." does not also match lines of box10 or
	 * box12.
	 */
	final String prefixStr;
	
	public BoxParserImpl(String firstLine) {
		// Takes the text between "box" and the first dot: "box1.label Box1" gives "1", prefix
		// "box1." and box id 1; a non-numeric id makes Integer.valueOf throw
		// NumberFormatException.
		String idStr = firstLine.substring(3, firstLine.indexOf('.'));
		this.prefixStr = "box" + idStr + ".";
		int boxId = Integer.valueOf(idStr);
		this.builder = new Box.Builder(boxId);
	}

	@Override
	public void processLine(ParserState state, String line) {
		if (! line.startsWith(prefixStr)) {
			//This isn't about this box anymore
			Box box = builder.build();
			state.builder.box(box);
			if (line.startsWith("box")) {
				state.impl = new BoxParserImpl(line);
			}
			else if (line.startsWith("face")) {
				state.impl = new FaceParserImpl(line);
			}
			else {
				state.impl = new ErrorStateImpl("Expected line starting with \"box\" or \"face\"; found "+line+" instead.");
			}

			/*
			 * Step on to the next interpreter
			 */
			state.impl.processLine(state, line);
		}
		else {
			/*
			 * Dealing with data about this box
			 */
			String lineData = line.substring(prefixStr.length());
			if (lineData.startsWith(LABEL)) {
				builder.label(extract(LABEL, lineData));
			}
			else if (lineData.startsWith(INSIDE)) {
				//1428371.372 -4111553.497
				String[] coordArray = extract(INSIDE, lineData).split("\\s+"); 
				// Expects two whitespace-separated numbers; with fewer, coordArray[1] throws
				// ArrayIndexOutOfBoundsException.
				builder.inside(Double.valueOf(coordArray[0]), Double.valueOf(coordArray[1]) );
			}
			else if (lineData.startsWith(NCONN)) {
				builder.nconn(Integer.valueOf(extract(NCONN, lineData)));
			}
			else if (lineData.startsWith(IFACE)) {
				Iterable<String> strs = Splitter.onPattern("\\s+").split(extract(IFACE, lineData));
				// Iterables.transform is lazy, so the conversion and any NumberFormatException
				// happen when Lists.newArrayList copies the values; "114 119 121" becomes [114,
				// 119, 121].
				Iterable<Integer> ifaces = Iterables.transform(strs, new Function<String, Integer>() {
					@Override
					public Integer apply(String str) {
						return Integer.valueOf(str);
					}
				});
				
				builder.iface(Lists.newArrayList(ifaces));
			}
			else if (lineData.startsWith(IBOX)) {
				Iterable<String> strs = Splitter.onPattern("\\s+").split(extract(IBOX, lineData));
				Iterable<Integer> iboxes = Iterables.transform(strs, new Function<String, Integer>() {
					@Override
					public Integer apply(String str) {
						return Integer.valueOf(str);
					}
				});
				
				builder.ibox(Lists.newArrayList(iboxes));
			}
			else if (lineData.startsWith(BOTZ)) {
				String strVal = extract(BOTZ, lineData);
				builder.botz(Double.valueOf(strVal));
			}
			else if (lineData.startsWith(AREA)) {
				String strVal = extract(AREA, lineData);
				builder.area(Double.valueOf(strVal));
			}
			else if (lineData.startsWith(VERTMIX)) {
				String strVal = extract(VERTMIX, lineData);
				builder.vertmix(Double.valueOf(strVal));
			}
			else if (lineData.startsWith(HORIZMIX)) {
				String strVal = extract(HORIZMIX, lineData);
				builder.horizmix(Double.valueOf(strVal));
			}
			else if (lineData.startsWith(VERT)) {
				String[] coordArray = extract(VERT, lineData).split("\\s+"); 
				builder.vertex(Double.valueOf(coordArray[0]), Double.valueOf(coordArray[1]) );
			}
			else {
				//I do not know anything else about boxes
				state.impl = new ErrorStateImpl("Expecting part of a box definition; instead found \"" + line + "\"");
			}
		}
	}
	
	
	private String extract(String prefix, String lineData){
		// Drops the key and trims the surrounding whitespace: for lineData "label \t\tBox1" it
		// returns "Box1".
		return lineData.substring(prefix.length()).trim();
	}

}
