// Stand-in for the EJS runtime's org.colos.ejs.library.control.EjsControl (base class of a view):
// holds only what this project's view uses, a registry name -> element.
package org.colos.ejs.library.control;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import org.colos.ejs.library.control.swing.ControlWindow;

/**
 * Registry of the view's elements by name.
 */
public class EjsControl {

	private static int defaultScreen;
	private final Map<String, Object> elements = new HashMap<>();

	/** Stores the screen the windows should use. */
	public static void setDefaultScreen(int screen) {
		defaultScreen = screen;
	}

	/** Registers any element (Swing component, window, 2D/3D element, transformation) under its name. */
	public <T> T add(String name, T element) {
		elements.put(name, element);
		return element;
	}

	/** A hidden-on-close frame with a BorderLayout content panel, registered under name and with ControlWindow. */
	public JFrame addWindow(String name, boolean visibleAtStart) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		frame.setContentPane(new JPanel(new BorderLayout()));
		add(name, frame);
		ControlWindow.register(frame, visibleAtStart);
		return frame;
	}

	public Object getElement(String name) {
		return elements.get(name);
	}

	/** The element's Swing component; a window's content pane; null for non-Swing elements or unknown names. */
	public Component getComponent(String name) {
		Object element = elements.get(name);
		if (element instanceof RootPaneContainer window) return window.getContentPane();
		return element instanceof Component component ? component : null;
	}

	/** Never null: an unknown name gives an element that configures nothing. */
	public ControlElement getConfigurableElement(String name) {
		return new ControlElement(elements.get(name));
	}
}
