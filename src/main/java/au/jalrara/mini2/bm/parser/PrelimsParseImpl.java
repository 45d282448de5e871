package au.jalrara.mini2.bm.parser;

/**
 * Various preliminary lines
 *
 * These are:
 * projection xy ...nsw
 * nbox 43
 * nface 129
 * maxwcbotz -2000
 *
 */
class PrelimsParseImpl implements ParserStateImpl {

	private static final String NBOX = "nbox";
	private static final String NFACE = "nface";
	private static final String MAXWCBOTZ = "maxwcbotz";
	private static final String BNDVERT = "bnd_vert";

	@Override
	public void processLine(ParserState state, String line) {

		// Projection lines are accepted but not stored.
		if (!line.startsWith("projection")) {
			// The first bnd_vert line is handed to the new state as well, so that vertex is not
			// skipped.
			if (line.startsWith(BNDVERT)) {
				//Switch to the next level of parsing
				state.impl = new VerticesParser();
				//Force it to read this line too
				state.impl.processLine(state, line);
			}
			else if (line.startsWith(NBOX)) {
				// "nbox 43" gives "43". A non-integer throws NumberFormatException at once rather
				// than entering the error state.
				String val = line.substring(NBOX.length()).trim();
				state.builder.nbox(Integer.valueOf(val));
			}
			else if (line.startsWith(NFACE)) {
				String val = line.substring(NFACE.length()).trim();
				state.builder.nface(Integer.valueOf(val));
			}
			else if (line.startsWith(MAXWCBOTZ)){
				String val = line.substring(MAXWCBOTZ.length()).trim();
				state.builder.maxwcbotz(Double.valueOf(val));
			}
			else {
				//We should never arrive here; they are only recoverable errors if we choose to recover
				//Therefore this is not a recoverable error
				state.impl = new ErrorStateImpl(String.format("Line \"%s\" was expected to start with one of %s, %s, %s, or %s",
						line, NBOX, NFACE, MAXWCBOTZ, BNDVERT ));
			}
		}
	}

}
