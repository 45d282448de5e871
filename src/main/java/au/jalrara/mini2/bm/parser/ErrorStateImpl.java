package au.jalrara.mini2.bm.parser;

/**
 * If we have an error, this is the end of the show. This interpreter is basically a tomb stone.
 *
 */
class ErrorStateImpl implements ParserStateImpl {

	private final String errorMessage;
	
	public ErrorStateImpl(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Ignores every later line, so the first error is the one reported at the end.
	 */
	@Override
	public void processLine(ParserState state, String line) {
		//Do nothing
	}
	
	public String getReason(){
		return errorMessage;
	}

}
