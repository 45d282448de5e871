package au.jalrara.mini2.bm.parser;

/**
 * Parse the vertices lines.
 * 
 * Assume that the bounding vertices come directly after the preliminaries
 * 
 * bnd_vert 1428371.372 -4111553.497
 * bnd_vert ...
 * box1.label Box1		e.g. [box1.label] Box1
 *
 */
class VerticesParser implements ParserStateImpl {

	@Override
	public void processLine(ParserState state, String line) {
		// bnd_vert lines are accepted here without being stored.
		if (!line.startsWith("bnd_vert")){
			if (line.startsWith("box")){
				//Process the line as if it's box information
				state.impl = new BoxParserImpl(line);
				// The first box line is replayed so its data goes to the new box parser.
				state.impl.processLine(state, line);
			}
			else {
				//Error will be here
				state.impl = new ErrorStateImpl(String.format("Line \"%s\" should start with either bnd_vert or box", line));
			}
		}
	}

}
