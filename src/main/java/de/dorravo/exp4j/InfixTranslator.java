package de.dorravo.exp4j;

import de.dorravo.exp4j.tokens.OperatorToken;
import de.dorravo.exp4j.tokens.Token;

import java.util.Stack;

/**
 * this is a utility class to convert infix expressions into postfix format
 * 
 * 
 */
class InfixTranslator {

	static String toPostfixExpression(String infixExpression)
			throws UnparseableExpressionException, UnknownFunctionException {
		return toPostfixExpression(infixExpression, null);
	}

	/**
	 * this method is responsible for taking the infix notation and using a
	 * stack to produce a postfix expression
	 * 
	 * @param infixExpression
	 *            the infix expression as string
	 * @return the postfix expression as string
	 */
	static String toPostfixExpression(String infixExpression,
			String[] variableNames) throws UnparseableExpressionException,
			UnknownFunctionException {
		infixExpression = substituteUnaryOperators(infixExpression);
		Token[] tokens = new Tokenizer(variableNames)
				.tokenize(infixExpression);
		StringBuilder output = new StringBuilder(tokens.length);
		Stack<Token> operatorStack = new Stack<Token>();
		for (Token token : tokens) {
			// Shunting-yard: each token moves itself or operators between the stack and the
			// output.
			token.mutateStackForInfixTranslation(operatorStack, output);
		}
		// pop everything from the stack and append to output
		while (operatorStack.size() > 0) {
			output.append(operatorStack.pop().getValue()).append(" ");
		}
		// Removes the trailing space left after the last token.
		return output.toString().trim();
	}

	/**
	 * @param expr
	 * @return an expression which unary operators are substituted
	 */
	private static String substituteUnaryOperators(String expr) {
		StringBuilder exprBuilder = new StringBuilder(expr.length());
		char[] data = expr.toCharArray();
		char lastChar = ' ';
		for (int i = 0; i < expr.length(); i++) {
			if (exprBuilder.length() > 0) {
				// lastChar comes from the built output, where whitespace is already dropped. So in
				// "2 - -3" the second '-' sees '-' and becomes unary, giving "2-#3".
				lastChar = exprBuilder.charAt(exprBuilder.length() - 1);
			}
			char c = data[i];
			switch (c) {
			case '-':
				// A sign is unary at the start, after '(' or after another operator. "-(2*-3)"
				// becomes "#(2*#3)".
				if (exprBuilder.length() > 0 && lastChar != '(' && !OperatorToken.isOperator(lastChar)) {
					exprBuilder.append(c);
				} else {
					// unary minus
					exprBuilder
							.append('#');
				}
				break;
			case '+':
				if (exprBuilder.length() > 0 && lastChar != '(' && !OperatorToken.isOperator(lastChar)) {
					exprBuilder.append(c);
				} else {
					// unary plus
					exprBuilder
							.append('\u00a7');
				}
				break;
			default:
				if (!Character.isWhitespace(c)) {
					exprBuilder.append(c);
				}
			}
		}
		return exprBuilder.toString();
	}
}
