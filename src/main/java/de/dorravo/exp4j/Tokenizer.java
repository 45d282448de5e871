/*
 * Scans an expression left to right into number, variable, function, operator and parenthesis
 * tokens. Names resolve against the declared variables first and the Math functions second.
 * Anything else raises an exception at the first bad match.
 */
package de.dorravo.exp4j;

import de.dorravo.exp4j.tokens.FunctionToken;
import de.dorravo.exp4j.tokens.NumberToken;
import de.dorravo.exp4j.tokens.OperatorToken;
import de.dorravo.exp4j.tokens.ParenthesisToken;
import de.dorravo.exp4j.tokens.Token;
import de.dorravo.exp4j.tokens.VariableToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits an infix or postfix expression into tokens; whitespace only separates them.
 */
class Tokenizer {

	/** a number (group 1), a name (group 2) or any other single character (group 3) */
	private static final Pattern TOKEN = Pattern
			.compile("\\s*(?:((?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?)|([A-Za-z_]\\w*)|(.))");

	private final List<String> variableNames;

	Tokenizer(String[] variableNames) {
		// With no declared names every name must be a known function.
		this.variableNames = variableNames == null ? List.of() : Arrays.asList(variableNames);
	}

	Token[] tokenize(String expression) throws UnparseableExpressionException,
			UnknownFunctionException {
		List<Token> tokens = new ArrayList<Token>();
		Matcher m = TOKEN.matcher(expression);
		while (m.find()) {
			String name = m.group(2);
			// Only meaningful for group 3, where it is the single unmatched character; leading
			// whitespace was already consumed by the pattern.
			char c = expression.charAt(m.end() - 1);
			if (m.group(1) != null) {
				tokens.add(new NumberToken(m.group(1)));
			} else if (name != null && variableNames.contains(name)) {
				// The index is the name's first position in the declared order, which is the
				// position of its value in the array given to calculate.
				tokens.add(new VariableToken(name, variableNames.indexOf(name)));
			} else if (name != null && FunctionToken.isFunction(name)) {
				tokens.add(new FunctionToken(name));
			} else if (name != null && expression.startsWith("(", m.end())) {
				throw new UnknownFunctionException("Unknown function " + name);
			} else if (name != null) {
				throw new UnparseableExpressionException(name
						+ " is neither a declared variable nor a function");
			} else if (OperatorToken.isOperator(c)) {
				tokens.add(new OperatorToken(c));
			} else if (c == '(' || c == ')') {
				tokens.add(new ParenthesisToken(c));
			} else {
				throw new UnparseableExpressionException("Unexpected character '" + c + "' in "
						+ expression);
			}
		}
		return tokens.toArray(new Token[0]);
	}
}
