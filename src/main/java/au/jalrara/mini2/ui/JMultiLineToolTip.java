package au.jalrara.mini2.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.JToolTip;

/**
 * A tooltip whose text wraps at word boundaries to a fixed width, growing downwards as needed.
 */
public class JMultiLineToolTip extends JToolTip {

	private final JTextArea area = new JTextArea();
	private int fixedWidth;

	public JMultiLineToolTip() {
		setLayout(new BorderLayout());
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		area.setOpaque(false);
		add(area);
	}

	/** Set the width, in pixels, at which the text wraps */
	public void setFixedWidth(int width) {
		fixedWidth = width;
	}

	@Override
	public void setTipText(String tipText) {
		super.setTipText(tipText);
		area.setText(tipText);
	}

	@Override
	public Dimension getPreferredSize() {
		area.setFont(getFont());
		area.setForeground(getForeground());
		// A short text keeps its own width; a longer one wraps at the fixed width.
		int width = Math.min(fixedWidth, getFontMetrics(getFont()).stringWidth(area.getText()) + 4);
		area.setSize(width, Short.MAX_VALUE);
		Insets insets = getInsets();
		return new Dimension(width + insets.left + insets.right,
				area.getPreferredSize().height + insets.top + insets.bottom);
	}

	/** Only fill the background; the text area draws the text instead of the tooltip UI */
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
