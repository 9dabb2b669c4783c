// Stand-in for the EJS runtime's slider (org.colos.ejs.library.control.swing.ControlSlider):
// holds only what this project's view uses.
package org.colos.ejs.library.control.swing;

import java.text.DecimalFormat;

import javax.swing.JSlider;
import javax.swing.border.TitledBorder;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A double-valued slider over [minimum, maximum] in 1000 steps. The drag action runs while the user drags,
 * the action on release (or on a key or track step).
 */
public class Slider extends JSlider {

	private static final int STEPS = 1000;
	private double min = 0, max = 1, value;
	private DecimalFormat format;
	private final TitledBorder border = new TitledBorder("");
	private boolean moving; // the slider is moving its own knob, not the user
	private Runnable dragAction, action;

	public Slider() {
		super(0, STEPS, 0);
		addChangeListener(e -> {
			if (moving) return;
			value = min + (max - min) * getValue() / STEPS;
			showValue();
			Runnable r = getValueIsAdjusting() ? dragAction : action;
			if (r != null) r.run();
		});
	}

	public void setMinimum(double minimum) {
		min = minimum;
		placeKnob();
	}

	public void setMaximum(double maximum) {
		max = maximum;
		placeKnob();
	}

	/** Ignored while the user drags the knob. */
	public void setValue(double v) {
		if (getValueIsAdjusting()) return;
		value = v;
		placeKnob();
		showValue();
	}

	public double getDoubleValue() {
		return value;
	}

	/** Shows format(value) as the slider's border title, e.g. "rho1: 0.000". */
	public void setFormat(String pattern) {
		format = PlottingPanel.decimal(pattern);
		setBorder(border);
		showValue();
	}

	public void setDragAction(Runnable dragAction) {
		this.dragAction = dragAction;
	}

	public void setAction(Runnable action) {
		this.action = action;
	}

	private void placeKnob() {
		if (getValueIsAdjusting()) return;
		moving = true;
		setValue(max == min ? 0 : (int) Math.round((value - min) / (max - min) * STEPS));
		moving = false;
	}

	private void showValue() {
		if (format == null) return;
		border.setTitle(format.format(value));
		repaint();
	}
}
