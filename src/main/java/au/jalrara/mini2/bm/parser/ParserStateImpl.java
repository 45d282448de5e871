package au.jalrara.mini2.bm.parser;

/**
 * A state of the parser expecting a certain type of line.
 *
 * Each implementation should cope with and process only those lines matching
 * them, raising an error otherwise.
 *
 */
interface ParserStateImpl {

	/**
	 * Process the given line.
	 * <p>
	 * It is guaranteed that the line is not skippable
	 *
	 * @param state State of the whole parser, which is capable of mutating the overall
	 * BoxModel being constructed.
	 * @param line line of file to process
	 */
	void processLine(ParserState state, String line);

}
