/*
 * Wraps the one-argument Math functions by name. During translation the token waits on the
 * operator stack until its closing parenthesis emits it after the argument. During evaluation it
 * replaces the top stack value with the function's result.
 */
package de.dorravo.exp4j.tokens;

import java.util.Map;
import java.util.Stack;
import java.util.function.DoubleUnaryOperator;

/**
 * A one-argument function of {@link Math}; it waits on the operator stack until its closing
 * parenthesis.
 */
public class FunctionToken extends Token {

	private static final Map<String, DoubleUnaryOperator> FUNCTIONS = Map.of("abs", Math::abs,
			"acos", Math::acos, "asin", Math::asin, "atan", Math::atan, "cos", Math::cos,
			"exp", Math::exp, "log", Math::log, "sin", Math::sin, "sqrt", Math::sqrt,
			"tan", Math::tan);

	public FunctionToken(String name) {
		super(name);
	}

	public static boolean isFunction(String name) {
		return FUNCTIONS.containsKey(name);
	}

	@Override
	public void mutateStackForInfixTranslation(Stack<Token> operatorStack, StringBuilder output) {
		operatorStack.push(this);
	}

	@Override
	public void mutateStackForCalculation(Stack<Double> stack, double[] values) {
		// The tokenizer only builds this token for names passing isFunction, so the lookup finds a
		// function there.
		stack.push(FUNCTIONS.get(getValue()).applyAsDouble(stack.pop()));
	}
}
