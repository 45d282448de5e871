package de.dorravo.exp4j.tokens;

import de.dorravo.exp4j.UnparseableExpressionException;

import java.util.Stack;

/**
 * '(' or ')'. Only '(' is ever pushed on the operator stack.
 */
public class ParenthesisToken extends Token {

	public ParenthesisToken(char c) {
		super(String.valueOf(c));
	}

	@Override
	public void mutateStackForInfixTranslation(Stack<Token> operatorStack, StringBuilder output)
			throws UnparseableExpressionException {
		if (getValue().equals("(")) {
			operatorStack.push(this);
			return;
		}
		while (!operatorStack.isEmpty() && !(operatorStack.peek() instanceof ParenthesisToken)) {
			output.append(operatorStack.pop().getValue()).append(' ');
		}
		if (operatorStack.isEmpty()) {
			throw new UnparseableExpressionException("Unbalanced parentheses: ')' without '('");
		}
		operatorStack.pop();
		// the parentheses held a function's argument, so the function follows it
		if (!operatorStack.isEmpty() && operatorStack.peek() instanceof FunctionToken) {
			output.append(operatorStack.pop().getValue()).append(' ');
		}
	}

	/**
	 * A '(' left in postfix form was never closed.
	 */
	@Override
	public void mutateStackForCalculation(Stack<Double> stack, double[] values) {
		throw new IllegalStateException("Unbalanced parentheses: '(' without ')'");
	}
}
