package de.dorravo.exp4j.tokens;

import java.util.Stack;

/**
 * A declared variable; its value is taken at its index in the declared order.
 */
public class VariableToken extends Token {

	private final int index;

	public VariableToken(String name, int index) {
		super(name);
		this.index = index;
	}

	@Override
	public void mutateStackForCalculation(Stack<Double> stack, double[] values) {
		stack.push(values[index]);
	}
}
