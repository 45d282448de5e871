package au.jalrara.mini2.ui.plot;

import de.dorravo.exp4j.PostfixExpression;
import de.dorravo.exp4j.UnknownFunctionException;
import de.dorravo.exp4j.UnparseableExpressionException;

import java.util.HashMap;
import java.util.Map;

import org.jfree.data.function.Function2D;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages a simple function with arbitrary coefficients, and provides methods for manipulating the coefficients.
 */
public class Function implements Function2D
{
  private static final Logger logger = LoggerFactory.getLogger(Function.class);

  private final PostfixExpression expression;
  private final String definition;
  /**
   * This domain variable is the name of the coefficient to be the "active" domain value for the function plot.
   */
  private final String domainVariable;
  private int domainVarIndex;
  private final Map<String, Integer> variableIndices;
  private final double[] variableValues;

  /**
   *
   * @param defn The mathematical definition of the function, using exp4j syntax
   * @throws UnparseableExpressionException
   * @throws UnknownFunctionException
   */
  public Function(String defn, String domainVar)
      throws UnparseableExpressionException, UnknownFunctionException, InvalidFunctionDeclaration
  {
    logger.debug("Instantiating function from definition \"{}\", with domain variable \"{}\"", defn, domainVar);
    definition = defn;
    // This throws for malformed text or unknown functions before any state is built.
    expression = PostfixExpression.fromInfix(defn);
    this.domainVariable = domainVar;
    String [] varNames = expression.getVariableNames();
    // Values are kept positionally in getVariableNames order, and the whole array is passed to
    // calculate.
    variableValues = new double[varNames.length];
    variableIndices = new HashMap<>();
    int i;
    int len = varNames.length;
    for (i = 0; i < len; i++)
    {
      variableIndices.put(varNames[i], i);
      // Every coefficient starts at 0.0 until setCoefficient is called.
      variableValues[i] = 0;
      logger.trace("Setting variable {} with index {} (and initial value 0.0)", varNames[i], i);
    }
    // The domain variable must be one of the declared variables, or getValue would have no slot to
    // write.
    if (!variableIndices.containsKey(domainVariable))
      throw new InvalidFunctionDeclaration(domainVar, expression.getVariableNames());
    domainVarIndex = variableIndices.get(domainVariable);
  }


  public void setCoefficient(String coef, double value)
  {
    // An unknown name is only logged, and no value changes.
    if (variableIndices.containsKey(coef))
      variableValues[variableIndices.get(coef)] = value;
    else
      logger.warn("Ignoring attempt to set non-existing coefficient {}; anything could happen now..", coef);
  }

  public double getCoefficient(String coef)
  {
    if (!variableIndices.containsKey(coef))
      logger.error("Attempting to retrieve the value of non-existing coefficient {}; this will throw an error..", coef);
    // For an unknown name get returns null, and unboxing it throws a NullPointerException after
    // the log line.
    return variableValues[variableIndices.get(coef)];
  }

  public String[] getCoefficientNames()
  {
    return expression.getVariableNames();
  }

  public String getDefinition()
  {
    return definition;
  }

  public String getName()
  {
    // the definition is made up of two sides; the left side is the function and potential coefficients and the right side is the definition
    // the name of the function is the left portion, before any parentheses, and any blanks
    return definition.substring(0, definition.indexOf("(")).trim();
  }

  @Override
  public double getValue(double domainValue)
  {
    // This overwrites the stored domain value, so each call changes the shared array used by later
    // calculations.
    variableValues[domainVarIndex] = domainValue;
    return expression.calculate(variableValues);
  }
}
