package de.dorravo.exp4j;

/**
 * Thrown for text that is no valid declaration or expression: unbalanced parentheses, a stray
 * character, a missing operand or an unknown name.
 */
public class UnparseableExpressionException extends Exception {

	public UnparseableExpressionException(String message) {
		super(message);
	}
}
