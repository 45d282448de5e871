package au.jalrara.mini2.ui.plot;

import au.jalrara.mini2.ui.widgets.FloatEditor;

import de.dorravo.exp4j.UnknownFunctionException;
import de.dorravo.exp4j.UnparseableExpressionException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;

/**
 * Plots a function, with editors for its coefficients and a logarithmic slider for its biomass coefficient.
 */
public class FunctionPlot extends JPanel
{
  // domainParam must be the name of a function parameter which corresponds to the x-axis
  // biomassCoeff must be the name of a function parameter which is the biomass coefficient in the function

  private static final int maxBiomassVal = 10000000;
  /**
   * C = 100 / log2(10,000,000) ≈ 4.30, so slider 0..100 maps through 2^(val/C) to 1..10,000,000.
   * For example, 50 gives about 3,162.
   */
  private static final double C = 100.0/(Math.log(maxBiomassVal)/Math.log(2));

  // this is to scale the biomass to use the range of the slider more efficiently
  private double getLogarithmicBiomassValue()
  {
    int val = biomassSlider.getValue();
    // val/C is a double division. Steps are geometric, each slider step multiplying biomass by
    // about 1.175.
    return Math.pow(2, val/C);
  }

  private final JSlider biomassSlider;

  private static final String helpText = "This only needs to be a rough estimate of the biomass.";

  public FunctionPlot(String functionDefn, String domainParam, String biomassCoeff)
      throws UnparseableExpressionException, UnknownFunctionException, InvalidFunctionDeclaration
  {
    super(new BorderLayout());
    // this samples the function definition and extract the name, which we're using as the Y-axis label
    Function function = new Function(functionDefn, domainParam);
    String yLabel = function.getName();
    // this is the backing data set we use in our line plot
    final DynamicFunctionXYDataSet dataset = new DynamicFunctionXYDataSet(yLabel, function, 0, 100, 100);
    JFreeChart chart = ChartFactory.createXYLineChart(
        function.getDefinition(), // chart title
        domainParam, // x axis label
        yLabel, // y axis label
        dataset, // backing data set
        PlotOrientation.VERTICAL,
        true, // include legend
        true, // tooltips
        false // urls
    );
    ChartPanel panel = new ChartPanel(chart);

    add(panel, BorderLayout.CENTER);

    // coefficient controls are to the side of the plot area
    int labelWidth = 50;
    int editorWidth = 50;
    String[] coeffs = function.getCoefficientNames();
    JPanel coeffsPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridy = 0;
    c.gridx = 0;
    c.insets = new Insets(5, 5, 5, 5);
    for (final String coeff : coeffs)
    {
      // The domain parameter comes from the x-axis and the biomass coefficient from the slider, so
      // neither gets an editor.
      if (!coeff.equals(domainParam) && !coeff.equals(biomassCoeff))
      {
        c.gridx = 0;
        JLabel label = new JLabel(coeff);
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        label.setPreferredSize(new Dimension(labelWidth, label.getPreferredSize().height));
        coeffsPanel.add(label, c);
        c.gridx = 1;
        final FloatEditor editor = new FloatEditor();
        editor.addCellEditorListener(new CellEditorListener()
        {
          @Override
          public void editingStopped(ChangeEvent e)
          {
            Object value = editor.getCellEditorValue();
            // Only Float values reach the function, and any other editor value is ignored.
            if (value instanceof Float)
              // when editing stops (successfully), update the function's coefficient value and repaint the plot
              dataset.setCoefficient(coeff, ((Float)value).doubleValue());
          }

          @Override
          public void editingCanceled(ChangeEvent e) { }
        });
        Component valueComponent = editor.getComponent();
        ((JTextField)valueComponent).setText(function.getCoefficient(coeff) + "");
        valueComponent.setPreferredSize(new Dimension(editorWidth, valueComponent.getPreferredSize().height));
        coeffsPanel.add(valueComponent, c);

        // Each editable coefficient takes its own row, with the label in column 0 and the editor
        // in column 1.
        c.gridy++;
      }
    }
    add(coeffsPanel, BorderLayout.LINE_END);
    // The constraints object is reused, so position, weight and insets are reset for the slider
    // panel.
    c.gridy = 0;
    c.gridx = 0;
    c.weightx = 0;
    c.insets = new Insets(10, 10, 10, 10);
    JPanel biomassSliderPanel = new JPanel(new GridBagLayout());
    biomassSlider = new JSlider();
      biomassSlider.setToolTipText(helpText);
    // One listener feeds the biomass coefficient to the dataset, and a second one further down
    // updates the value label.
    biomassSlider.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e)
      {
        double newVal = getLogarithmicBiomassValue();
        dataset.setCoefficient(biomassCoeff, newVal);
      }
    });
    JLabel biomassLabel = new JLabel("Biomass:");
    biomassLabel.setToolTipText(helpText);
    biomassSliderPanel.add(biomassLabel, c);
    final JLabel biomassValueLabel = new JLabel();
    biomassValueLabel.setToolTipText(helpText);
    biomassSlider.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e)
      {
        double newVal = getLogarithmicBiomassValue();
        biomassValueLabel.setText(String.format("%.1f tonnes",newVal));
      }
    });
    c.gridx++;
    biomassSliderPanel.add(biomassValueLabel, c);
    c.gridx++;
    // Only the slider has weight, so it absorbs any extra horizontal space.
    c.weightx = 1;
    biomassSliderPanel.add(biomassSlider, c);
    add(biomassSliderPanel, BorderLayout.PAGE_END);
    // nudge the slider so the listeners set the initial biomass value and label
    biomassSlider.setValue(biomassSlider.getValue()+1);
  }

  public static void main(String[] args) throws Exception
  {
    // This is a logistic curve with t on the x-axis and N0 driven by the slider, leaving K and r
    // as editors.
    FunctionPlot fp = new FunctionPlot("N(t,K,r,N0) = K*N0 / (N0 + (K - N0) * exp(-r * t))", "t", "N0");
    JFrame frame = new JFrame("Function Plot Test");
    frame.getContentPane().add(fp, BorderLayout.CENTER);
    frame.setSize(800, 600);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // pack resizes the frame to its preferred size, replacing the setSize above.
    frame.pack();
    frame.setVisible(true);
  }
}
