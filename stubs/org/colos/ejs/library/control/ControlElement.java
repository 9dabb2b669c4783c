// Stand-in for the EJS runtime's configurable element (what EjsControl.getConfigurableElement gives):
// holds only the property keys that this project's setViewLocale() uses.
package org.colos.ejs.library.control;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.colos.ejs.library.control.swing.NumberField;
import org.colos.ejs.library.control.swing.Slider;
import org.colos.ejs.library.control.swing.TwoStateButton;
import org.opensourcephysics.display.ArrayPanel;
import org.opensourcephysics.display.PlottingPanel;
import org.opensourcephysics.drawing2d.Image2D;
import org.opensourcephysics.drawing2d.Text2D;
import org.opensourcephysics.drawing3d.DrawingPanel3D;
import org.opensourcephysics.drawing3d.ElementText;

/**
 * Applies a property, given as text, to the element it wraps, according to the element's type.
 * Keys or types it does not know are ignored.
 */
public class ControlElement {

	private final Object element;

	ControlElement(Object element) {
		this.element = element;
	}

	public ControlElement setProperty(String key, String value) {
		Object e = element;
		switch (key) {
		case "title":
			if (e instanceof Frame f) f.setTitle(value);
			else if (e instanceof PlottingPanel p) p.setTitle(value);
			break;
		case "size": {
			String[] wh = value.split(",");
			Dimension d = new Dimension(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim()));
			if (e instanceof Window w) w.setSize(d);
			else if (e instanceof JComponent c) c.setPreferredSize(d);
			break;
		}
		case "text":
			if (e instanceof JLabel l) l.setText(value);
			else if (e instanceof AbstractButton b) b.setText(value);
			else if (e instanceof JTextComponent t) t.setText(value);
			else if (e instanceof Text2D t) t.setText(value);
			else if (e instanceof ElementText t) t.setText(value);
			break;
		case "tooltip":
			if (e instanceof JComponent c) c.setToolTipText(value);
			break;
		case "format":
			if (e instanceof NumberField n) n.setFormat(value);
			else if (e instanceof Slider s) s.setFormat(value);
			else if (e instanceof ArrayPanel a) a.setFormat(value);
			break;
		case "borderTitle":
			if (e instanceof JComponent c) c.setBorder(BorderFactory.createTitledBorder(value));
			break;
		case "tabTitles":
			if (e instanceof JTabbedPane tabs) {
				String[] titles = value.split(",");
				for (int i = 0; i < titles.length && i < tabs.getTabCount(); i++) tabs.setTitleAt(i, titles[i]);
			}
			break;
		case "xFormat":
		case "yFormat":
		case "zFormat":
			if (e instanceof PlottingPanel p) {
				if (key.startsWith("x")) p.setXFormat(value);
				else if (key.startsWith("y")) p.setYFormat(value);
			}
			else if (e instanceof DrawingPanel3D p) {
				if (key.startsWith("x")) p.setXFormat(value);
				else if (key.startsWith("y")) p.setYFormat(value);
				else p.setZFormat(value);
			}
			break;
		case "image":
			if (e instanceof JLabel l) {
				URL url = find(value);
				l.setIcon(url == null ? null : new ImageIcon(url));
			}
			break;
		case "imageFile":
			if (e instanceof Image2D i) i.setImageFile(value);
			break;
		case "columnNames":
			// Java source text such as new String[] {"i","aix"}: the quoted strings are the names
			if (e instanceof ArrayPanel a) {
				List<String> names = new ArrayList<>();
				Matcher m = Pattern.compile("\"([^\"]*)\"").matcher(value);
				while (m.find()) names.add(m.group(1));
				a.setColumnNames(names.toArray(new String[0]));
			}
			break;
		case "textOn":
			if (e instanceof TwoStateButton b) b.setTextOn(value);
			break;
		case "textOff":
			if (e instanceof TwoStateButton b) b.setTextOff(value);
			break;
		default:
		}
		return this;
	}

	/** "./x.png": the file relative to the working directory, else the classpath resource "x.png". */
	private static URL find(String path) {
		try {
			File file = new File(path);
			if (file.isFile()) return file.toURI().toURL();
		} catch (java.net.MalformedURLException ex) { /* not a file then */ }
		return ControlElement.class.getClassLoader().getResource(path.startsWith("./") ? path.substring(2) : path);
	}
}
