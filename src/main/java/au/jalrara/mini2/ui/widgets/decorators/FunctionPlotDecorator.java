/*
 * Parses a colon-separated definition into three strings at construction, then on each widget
 * request builds a function-plot frame from them and returns a button that shows that frame.
 */
package au.jalrara.mini2.ui.widgets.decorators;

import au.jalrara.mini2.DataManager;
import au.jalrara.mini2.ui.plot.FunctionPlotFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.w3c.dom.Element;

public class FunctionPlotDecorator implements UIDecorator {

    private final String defn;
    private final String domainCoeff;
    private final String biomassCoeff;

    public FunctionPlotDecorator(final String argString, Element dataNode) {
        // For example "f:1:2" gives defn "f", domainCoeff "1" and biomassCoeff "2"; parts after
        // the third are ignored, and fewer than three parts, including "f::" whose trailing empty
        // parts split drops, throw ArrayIndexOutOfBoundsException.
        final String[] args = argString.split(":");
        defn = args[0];
        domainCoeff = args[1];
        biomassCoeff = args[2];
    }

    @Override
    public Component provideDecoratorWidget(DataManager dataManager) {
        final JFrame frame = new FunctionPlotFrame(defn, domainCoeff, biomassCoeff);
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.pack();

        return new JButton(
                new AbstractAction("Function View") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        frame.setVisible(true);
                    }
                }
        );
    }
}
