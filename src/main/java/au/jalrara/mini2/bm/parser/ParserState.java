package au.jalrara.mini2.bm.parser;

import au.jalrara.mini2.bm.BoxModel;

import java.util.regex.Pattern;

/**
 * We have two major types of object. The box model, and the polygon that defines
 * it. ParserState is in charge of mutating the box model, and getting the
 * parse implementation to set the builder up with the polygon information.
 * <p>
 * The line parser is in an implementation parsing state as it passes the lines
 * to it. Once it is finished with a certain type of data, it will turn over
 * the parsing to the correct implementation state.
 */
class ParserState {

	/**
	 * The current state; each state replaces this field itself when its section ends.
	 */
	protected ParserStateImpl impl;
	protected final BoxModel.Builder builder;

	private final Pattern skippableRE;
	
	public ParserState() {
		this.builder = new BoxModel.Builder();
		this.impl = new PrelimsParseImpl();
		// Matches empty or whitespace-only lines and lines whose first non-space text starts a '#'
		// comment.
		this.skippableRE = Pattern.compile("^\\s*(:?#.*)?$");
	}

	public void processLine(String line) {
		// Skippable lines never reach a state, which is what ParserStateImpl promises.
		if (! skippable(line)){
			impl.processLine(this, line);
		}
	}

	public BoxModel finished(){
		// Errors are raised only after the whole input is read.
		if (impl instanceof ErrorStateImpl){
			ErrorStateImpl errorState = (ErrorStateImpl) impl;
			throw new RuntimeException(errorState.getReason());
		}
		else {
			return builder.build();
		}
	}
	
	/**
	 * Establishes whether or not we expect to see something in the
	 * stream to be parsed. Could be comments or white space, which are skippable.
	 * @param line line to test
	 * @return true if expecting nothing, false otherwise
	 */
	protected boolean skippable(String line) {
		return skippableRE.matcher(line).matches();
	}

}
