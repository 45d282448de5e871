package de.dorravo.exp4j;

/**
 * Thrown when a name followed by '(' is no known function.
 */
public class UnknownFunctionException extends Exception {

	public UnknownFunctionException(String message) {
		super(message);
	}
}
