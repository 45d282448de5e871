package de.dorravo.exp4j.tokens;

import java.util.Stack;

/**
 * A number such as {@code 2}, {@code 0.5} or {@code 1.5e-3}.
 */
public class NumberToken extends Token {

	private final double number;

	public NumberToken(String value) {
		super(value);
		number = Double.parseDouble(value);
	}

	@Override
	public void mutateStackForCalculation(Stack<Double> stack, double[] values) {
		stack.push(number);
	}
}
