// Stand-in for the EJS runtime's number field (org.colos.ejs.library.control.swing.ControlNumberField):
// holds only what this project's view uses.
package org.colos.ejs.library.control.swing;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.JTextField;

import org.opensourcephysics.display.PlottingPanel;

/**
 * A text field holding a double, shown with a DecimalFormat; Enter takes the typed value and runs the action.
 */
public class NumberField extends JTextField {

	private double value;
	private DecimalFormat format = PlottingPanel.decimal("0.000");
	private boolean editing; // the user has typed since the last Enter
	private Runnable action;

	public NumberField() {
		super(6);
		setText(format.format(value));
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyChar() != '\n') editing = true;
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				editing = false;
				setText(format.format(value));
			}
		});
		addActionListener(e -> {
			editing = false;
			try {
				value = Double.parseDouble(getText().trim());
			} catch (NumberFormatException ex) {
				setText(format.format(value));
				return;
			}
			setText(format.format(value));
			if (action != null) action.run();
		});
	}

	/** Shows the value with the format, unless the user is editing the field. */
	public void setValue(double v) {
		value = v;
		if (!editing) setText(format.format(v));
	}

	public double getValue() {
		return value;
	}

	/** A DecimalFormat pattern ("0" shows integers). */
	public void setFormat(String pattern) {
		format = PlottingPanel.decimal(pattern);
		if (!editing) setText(format.format(value));
	}

	/** Run on Enter, after the typed text has become the value. */
	public void setAction(Runnable action) {
		this.action = action;
	}
}
