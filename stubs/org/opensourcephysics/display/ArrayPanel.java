// Stand-in for the Open Source Physics library's org.opensourcephysics.display.ArrayPanel:
// holds only what this project's view uses.
package org.opensourcephysics.display;

import java.lang.reflect.Array;
import java.text.DecimalFormat;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A table over a double[], int[], double[][] or int[][] (a 1-D array is one row). It keeps the array's
 * reference, so a cell edit writes into that array in place, then runs the action.
 */
public class ArrayPanel extends JScrollPane {

	private Object data;
	private String[] names;
	private DecimalFormat format;
	private boolean editable = true;
	private Runnable action;
	private int rowEdited = -1, columnEdited = -1;
	private int rows = -1, columns = -1; // shape the table shows

	private final AbstractTableModel model = new AbstractTableModel() {
		@Override
		public int getRowCount() {
			return dataRows();
		}

		@Override
		public int getColumnCount() {
			return dataColumns() + offset();
		}

		@Override
		public String getColumnName(int c) {
			return names != null && names.length == getColumnCount() ? names[c] : Integer.toString(c - offset());
		}

		@Override
		public boolean isCellEditable(int r, int c) {
			return editable && c >= offset();
		}

		@Override
		public Object getValueAt(int r, int c) {
			if (c < offset()) return r;
			Object row = row(r);
			double v = Array.getDouble(row, c - offset());
			if (format != null) return format.format(v);
			return row instanceof int[] ? Integer.toString((int) v) : DEFAULT.format(v);
		}

		@Override
		public void setValueAt(Object text, int r, int c) {
			double v;
			try {
				v = Double.parseDouble(text.toString().trim());
			} catch (NumberFormatException e) {
				return;
			}
			Object row = row(r);
			if (row instanceof int[] ints) ints[c - offset()] = (int) Math.round(v);
			else ((double[]) row)[c - offset()] = v;
			rowEdited = r;
			columnEdited = c - offset();
			if (action != null) action.run();
		}
	};
	private final JTable table = new JTable(model);
	private static final DecimalFormat DEFAULT = PlottingPanel.decimal("0.000");

	public ArrayPanel() {
		table.getTableHeader().setReorderingAllowed(false);
		setViewportView(table);
	}

	/** A double[], int[], double[][] or int[][]; the reference is kept. */
	public void setData(Object array) {
		data = array;
		refresh();
	}

	/** Re-reads the array (not while a cell is being edited). */
	public void refresh() {
		if (table.isEditing()) return;
		if (dataRows() != rows || dataColumns() != columns) {
			rows = dataRows();
			columns = dataColumns();
			model.fireTableStructureChanged();
		}
		else model.fireTableDataChanged();
	}

	/** With one name more than the array's columns, the first column shows the row index and is not editable. */
	public void setColumnNames(String[] names) {
		this.names = names;
		rows = -1;
		refresh();
	}

	public void setFormat(String pattern) {
		format = PlottingPanel.decimal(pattern);
		refresh();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Run after a cell edit, with the edited cell recorded. */
	public void setAction(Runnable action) {
		this.action = action;
	}

	/** Row of the last edited cell, in the array's indices (0 for a 1-D array). */
	public int getRowEdited() {
		return rowEdited;
	}

	public int getColumnEdited() {
		return columnEdited;
	}

	private Object row(int r) {
		return data instanceof Object[] rowsOf ? rowsOf[r] : data;
	}

	private int dataRows() {
		return data == null ? 0 : data instanceof Object[] rowsOf ? rowsOf.length : 1;
	}

	private int dataColumns() {
		return dataRows() == 0 ? 0 : Array.getLength(row(0));
	}

	/** 1 when the first column shows the row index. */
	private int offset() {
		return names != null && names.length == dataColumns() + 1 ? 1 : 0;
	}
}
