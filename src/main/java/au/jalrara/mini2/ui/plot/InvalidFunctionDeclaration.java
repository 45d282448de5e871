/*
 * Thrown when the domain variable is not among an expression's variable names, which the message
 * lists.
 */
package au.jalrara.mini2.ui.plot;

import java.util.Arrays;

public class InvalidFunctionDeclaration extends Exception
{
  public InvalidFunctionDeclaration(String domainVar, String[] variables)
  {
    super("The variable \"" + domainVar + "\" must be included in the parameters " + Arrays.toString(variables));
  }
}
