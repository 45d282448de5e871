package de.dorravo.exp4j.tokens;

import de.dorravo.exp4j.UnparseableExpressionException;

import java.util.Stack;

/**
 * One token of an expression. By default a token is an operand (a number or a variable);
 * operators, functions and parentheses override the translation.
 */
public abstract class Token {

	private final String value;

	protected Token(String value) {
		this.value = value;
	}

	/**
	 * @return the token's text, as it is written in the postfix expression
	 */
	public String getValue() {
		return value;
	}

	/**
	 * One shunting-yard step: moves this token, or operators it displaces, between the operator
	 * stack and the space-separated output. An operand goes straight to the output.
	 */
	public void mutateStackForInfixTranslation(Stack<Token> operatorStack, StringBuilder output)
			throws UnparseableExpressionException {
		output.append(value).append(' ');
	}

	/**
	 * One step of postfix evaluation: pops this token's operands from the stack and pushes its
	 * result.
	 * 
	 * @param values
	 *            the values of the declared variables, in declared order
	 */
	public abstract void mutateStackForCalculation(Stack<Double> stack, double[] values);
}
