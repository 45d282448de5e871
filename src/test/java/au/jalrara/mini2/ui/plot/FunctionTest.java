/*
 * Each function is built with its variable's name, its other declared names set as coefficients,
 * and then evaluated.
 */
package au.jalrara.mini2.ui.plot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import de.dorravo.exp4j.UnknownFunctionException;
import de.dorravo.exp4j.UnparseableExpressionException;

import org.junit.Test;

/**
 * Evaluates declared functions against hand-computed values, and checks that bad declarations
 * are refused with the right exception.
 */
public class FunctionTest {

    @Test
    public void testEvaluation() throws Exception {
        // Sign binds looser than '^' but tighter than '/', so -x^2/4 with x = 3 is -(9)/4 = -2.25;
        // '^' nests rightwards, so 2^x^2 is 512.
        Function f = new Function("f(x, a) = 2^x^2 - a*x + -x^2/4 + sqrt(a + 7) + 2e-3 * +x", "x");
        f.setCoefficient("a", 9);
        // 2^(3^2) - 27 - (3^2)/4 + 4 + 0.006
        assertEquals(512 - 27 - 2.25 + 4 + 0.006, f.getValue(3), 1e-12);
        Function logistic = new Function("N(t,K,r,N0) = K*N0 / (N0 + (K - N0) * exp(-r * t))", "t");
        logistic.setCoefficient("K", 100);
        logistic.setCoefficient("r", 0.5);
        logistic.setCoefficient("N0", 10);
        // At t = 0, exp(0) = 1, so the denominator is N0 + K - N0 = K, and the value is K*N0/K =
        // N0 = 10.
        assertEquals(10, logistic.getValue(0), 1e-12);
        // 1000 / (10 + 90 / e)
        assertEquals(23.19693, logistic.getValue(2), 1e-5);
    }

    @Test
    public void testErrors() throws Exception {
        // The cases in order are an unclosed '(', a stray ')', an unknown character, a missing
        // right operand, an undeclared name y, and text that fails the name(v1,...) = form.
        for (String bad : new String[] {"f(x) = (x + 1", "f(x) = x + 1)", "f(x) = x $ 1", "f(x) = x *",
                "f(x) = x + y", "f x = x"}) {
            try {
                new Function(bad, "x");
                fail("No UnparseableExpressionException for " + bad);
            } catch (UnparseableExpressionException e) {
            }
        }
        try {
            // A name directly followed by '(' that is no function must raise
            // UnknownFunctionException, not UnparseableExpressionException.
            new Function("f(x) = foo(x)", "x");
            fail("No UnknownFunctionException");
        } catch (UnknownFunctionException e) {
        }
    }
}
