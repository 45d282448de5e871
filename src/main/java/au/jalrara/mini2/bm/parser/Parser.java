/*
 * Drives the parse one line at a time: each line read is given to a single ParserState, which
 * passes it to its current state object. parse then asks that state for the finished BoxModel.
 */
package au.jalrara.mini2.bm.parser;

import au.jalrara.mini2.bm.BoxModel;

import com.google.common.io.Files;
import com.google.common.io.LineReader;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.Charset;

public class Parser {

	private final ParserState state = new ParserState();
	private LineReader lineReader;

	public Parser(LineReader lineReader){
		this.lineReader = lineReader;
	}
	
	public Parser(File bgmFile) throws Exception {
		// The file is read whole and closed here, in the charset FileReader would use.
		this(new LineReader(new StringReader(Files.asCharSource(bgmFile, Charset.defaultCharset()).read())));
	}
	
	
	public BoxModel parse() throws Exception {
		String line = lineReader.readLine();
		while (line != null){
			state.processLine(line);
			line = lineReader.readLine();
		}
		// finished() throws a RuntimeException carrying the stored message if any line left the
		// parser in the error state.
		return state.finished();
	}
		
	
}
