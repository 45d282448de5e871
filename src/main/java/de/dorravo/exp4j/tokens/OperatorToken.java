package de.dorravo.exp4j.tokens;

import java.util.Stack;

/**
 * The binary operators {@code + - * / % ^} and the unary signs that the translator writes as
 * '#' (minus) and '\u00a7' (plus).
 */
public class OperatorToken extends Token {

	private final char symbol;

	public OperatorToken(char symbol) {
		super(String.valueOf(symbol));
		this.symbol = symbol;
	}

	public static boolean isOperator(char c) {
		return "+-*/%^#\u00a7".indexOf(c) >= 0;
	}

	private boolean isUnary() {
		return symbol == '#' || symbol == '\u00a7';
	}

	/**
	 * Signs bind tighter than '*' but looser than '^', so -2^2 is -4.
	 */
	private int precedence() {
		return switch (symbol) {
		case '+', '-' -> 1;
		case '*', '/', '%' -> 2;
		case '^' -> 4;
		default -> 3;
		};
	}

	@Override
	public void mutateStackForInfixTranslation(Stack<Token> operatorStack, StringBuilder output) {
		// a sign has no left operand, so it displaces nothing
		while (!isUnary() && !operatorStack.isEmpty() && operatorStack.peek() instanceof OperatorToken) {
			int top = ((OperatorToken) operatorStack.peek()).precedence();
			// '^' is right-associative: 2^3^2 is 2^(3^2)
			if (top < precedence() || (top == precedence() && symbol == '^')) {
				break;
			}
			output.append(operatorStack.pop().getValue()).append(' ');
		}
		operatorStack.push(this);
	}

	@Override
	public void mutateStackForCalculation(Stack<Double> stack, double[] values) {
		double b = stack.pop();
		if (isUnary()) {
			stack.push(symbol == '#' ? -b : b);
			return;
		}
		double a = stack.pop();
		stack.push(switch (symbol) {
		case '+' -> a + b;
		case '-' -> a - b;
		case '*' -> a * b;
		case '/' -> a / b;
		case '%' -> a % b;
		default -> Math.pow(a, b);
		});
	}
}
