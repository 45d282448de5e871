/*
 * Samples a function at evenly spaced x values and exposes them as the single series of a
 * JFreeChart dataset. The constructor fills the sample lists. Each setCoefficient call writes the
 * coefficient into the shared function, then resamples and calls fireDatasetChanged so the chart
 * redraws. getX and getY read the cached lists rather than evaluating the function, so values
 * change only on regeneration.
 */
package au.jalrara.mini2.ui.plot;

import java.util.ArrayList;
import java.util.List;

import org.jfree.data.xy.AbstractXYDataset;

public class DynamicFunctionXYDataSet extends AbstractXYDataset
{
  private final String functionName;
  private final Function function;
  private final int numSamples;
  private final double min;
  private final double max;
  private final List<Double> xValues;
  private final List<Double> yValues;

  public DynamicFunctionXYDataSet(String functionName, Function function, double min, double max, int numSamples)
  {
    this.functionName = functionName;
    this.function = function;
    this.min = min;
    this.max = max;
    this.numSamples = numSamples;
    xValues = new ArrayList<>();
    yValues = new ArrayList<>();
    regenerateSeries();
  }

  protected void regenerateSeries()
  {
    xValues.clear();
    yValues.clear();

    double xval;
    // The step divides by numSamples and the loop stops before i reaches numSamples, so max itself
    // is never sampled: min 0, max 100 and 100 samples give step 1.0 and x values 0 to 99.
    double step = (max - min)/numSamples;
    for (int i = 0; i < numSamples; i++)
    {
      xval = min + i*step;
      xValues.add(xval);
      yValues.add(function.getValue(xval));
    }
    fireDatasetChanged();
  }

  public void setCoefficient(String coeff, double value)
  {
    function.setCoefficient(coeff, value);
    regenerateSeries();
  }

  @Override
  public int getSeriesCount()
  {
    return 1;
  }

  @Override
  public Comparable getSeriesKey(int i)
  {
    return functionName;
  }

  @Override
  public int getItemCount(int series)
  {
    if (series != 0)
      throw new IllegalArgumentException("Only one series is supported; was asked for series number " + series);
    return numSamples;
  }

  @Override
  public Number getX(int series, int item)
  {
    if (series != 0)
      throw new IllegalArgumentException("Only one series is supported; was asked for series number " + series);
    if ((item < 0) || (item >= numSamples))
      throw new IllegalArgumentException("Item count error: can't satisfy 0 <= " + item + " < " + numSamples);
    return xValues.get(item);
  }

  @Override
  public Number getY(int series, int item)
  {
    if (series != 0)
      throw new IllegalArgumentException("Only one series is supported; was asked for series number " + series);
    if ((item < 0) || (item >= numSamples))
      throw new IllegalArgumentException("Item count error: can't satisfy 0 <= " + item + " < " + numSamples);
    return yValues.get(item);
  }
}
