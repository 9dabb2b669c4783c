// Stand-in for the EJS runtime's two-state button (org.colos.ejs.library.control.swing.ControlTwoStateButton):
// holds only what this project's view uses.
package org.colos.ejs.library.control.swing;

import javax.swing.JButton;

/**
 * A button that toggles a state: while false it shows textOn and a click runs actionOn (state becomes true);
 * while true it shows textOff and a click runs actionOff (state becomes false).
 */
public class TwoStateButton extends JButton {

	private boolean state;
	private String textOn = "", textOff = "";
	private Runnable actionOn, actionOff;

	public TwoStateButton() {
		addActionListener(e -> {
			setState(!state);
			Runnable r = state ? actionOn : actionOff;
			if (r != null) r.run();
		});
	}

	public void setTextOn(String text) {
		textOn = text;
		setState(state);
	}

	public void setTextOff(String text) {
		textOff = text;
		setState(state);
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
		setText(state ? textOff : textOn);
	}

	public void setActionOn(Runnable actionOn) {
		this.actionOn = actionOn;
	}

	public void setActionOff(Runnable actionOff) {
		this.actionOff = actionOff;
	}
}
