/*
 * Shows a FunctionPlot in a titled window. If building the plot throws, for example on an
 * unparseable definition or a domain variable that is not among the parameters, the error is
 * logged and a label with the exception message takes the plot's place.
 */
package au.jalrara.mini2.ui.plot;

import au.jalrara.mini2.LogUtilities;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FunctionPlotFrame extends JFrame
{
  private static final Logger logger = LoggerFactory.getLogger(FunctionPlotFrame.class);

  public FunctionPlotFrame(String functionDefn, String domainParam, String biomassCoeff)
  {
    super("Function Playground");
    setLayout(new BorderLayout());
    try
    {
      FunctionPlot plot = new FunctionPlot(functionDefn, domainParam, biomassCoeff);
      add(plot, BorderLayout.CENTER);
    }
    catch (Exception e)
    {
      logger.warn("Unable to instantiate function plot for " + functionDefn);
      LogUtilities.logExceptionToError(logger, e);
      add(new JLabel("Unable to create plot: " + e.getMessage()), BorderLayout.CENTER);
    }
  }
}
