package de.dorravo.exp4j;

import de.dorravo.exp4j.tokens.Token;

import java.util.EmptyStackException;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A function declared as {@code name(v1,v2,...) = expression}, kept in postfix form and
 * evaluated for values of its variables.
 */
public class PostfixExpression {

	private static final Pattern DECLARATION = Pattern.compile("\\s*\\w+\\s*\\(([^)]*)\\)\\s*=(.*)");

	private final String[] variableNames;
	private final Token[] tokens;

	private PostfixExpression(String[] variableNames, Token[] tokens) {
		this.variableNames = variableNames;
		this.tokens = tokens;
	}

	/**
	 * @param declaration
	 *            e.g. {@code N(t,K,r,N0) = K*N0 / (N0 + (K - N0) * exp(-r * t))}
	 */
	public static PostfixExpression fromInfix(String declaration)
			throws UnparseableExpressionException, UnknownFunctionException {
		Matcher m = DECLARATION.matcher(declaration);
		if (!m.matches()) {
			throw new UnparseableExpressionException("Expected name(v1,v2,...) = expression but got "
					+ declaration);
		}
		String[] names = m.group(1).trim().split("\\s*,\\s*");
		String postfix = InfixTranslator.toPostfixExpression(m.group(2), names);
		PostfixExpression expression = new PostfixExpression(names, new Tokenizer(names).tokenize(postfix));
		// a dry run finds missing operands and a '(' that was never closed
		try {
			if (expression.evaluate(new double[names.length]).size() == 1) {
				return expression;
			}
		} catch (EmptyStackException | IllegalStateException e) {
		}
		throw new UnparseableExpressionException(
				"Missing operand or operator, or unbalanced parentheses in \"" + m.group(2).trim() + "\"");
	}

	/**
	 * @return the declared variable names, in declared order
	 */
	public String[] getVariableNames() {
		return variableNames;
	}

	/**
	 * @param values
	 *            the variables' values, in the order of {@link #getVariableNames()}
	 */
	public double calculate(double... values) {
		return evaluate(values).pop();
	}

	private Stack<Double> evaluate(double[] values) {
		Stack<Double> stack = new Stack<Double>();
		for (Token token : tokens) {
			token.mutateStackForCalculation(stack, values);
		}
		return stack;
	}
}
