/*
 * Holds what reports and labels share and the steps their formatting runs through. start resets
 * computed fields and each component's last value, then returns an empty document sized by the
 * paper stock. update feeds each data row to the computed fields, and values merges parameters,
 * computed values and the row into one lookup table. place appends a band's drawing and its
 * components' drawings to a page list. A subclass calls start before any rows and update for each
 * row before reading values, then sends the document out with runPrintTos or printer.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.ComputedField;
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.PaperStock;
import com.jalnetro.report.engine.Parameter;
import com.jalnetro.report.engine.PrintTo;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * What reports and labels share: parameters, computed fields, paper stock, fill and border,
 * print targets, and printing or previewing their formatted pages.
 */
abstract class LayoutImpl extends ElementImpl {

	LayoutImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public Parameter[] getParameters() { return (Parameter[]) children("parameter").toArray(new Parameter[0]); }
	public Parameter getParameter(String name) { return (Parameter) child("parameter", name); }
	public ComputedField[] getComputedFields() { return (ComputedField[]) children("computedfield").toArray(new ComputedField[0]); }
	public ComputedField getComputedField(String name) { return (ComputedField) child("computedfield", name); }
	public PrintTo[] getPrintTos() { return (PrintTo[]) children("printto").toArray(new PrintTo[0]); }
	public PrintTo getPrintTo(String name) { return (PrintTo) child("printto", name); }

	public PaperStock getPaperStock() throws Exception {
		// Only the stock's name is stored, so the lookup runs on every call, and a name with no
		// matching paperstock child raises the exception below.
		PaperStock ps = m_project.getPaperStock(attribute("paperStock", ""));
		if (ps == null)
			throw new Exception("'" + getName() + "' names paper stock '" + attribute("paperStock", "") + "', which does not exist.");
		return ps;
	}

	public void setPaperStock(String name) throws Exception { setAttribute("paperStock", name); }
	public void setPaperStock(PaperStock paperStock) throws Exception { setAttribute("paperStock", paperStock.getName()); }

	public int getOrientation() {
		// Unlike getPaperStock, a missing stock here falls back to portrait instead of throwing.
		PaperStock ps = m_project.getPaperStock(attribute("paperStock", ""));
		return ps != null ? ps.getOrientation() : ORIENTATION_PORTRAIT;
	}

	public int getLayout() { return integer("layout", LAYOUT_NORMAL); }
	public void setLayout(int layout) { setAttribute("layout", String.valueOf(layout)); }
	public int getFillStyle() { return integer("fillStyle", FILLSTYLE_TRANSPARENT); }
	public void setFillStyle(int fillStyle) { setAttribute("fillStyle", String.valueOf(fillStyle)); }
	public Color getFillColor() { return color("fillColor", Color.white); }
	public void setFillColor(Color color) { setColor("fillColor", color); }
	public Color getBorderColor() { return color("borderColor", Color.black); }
	public void setBorderColor(Color color) { setColor("borderColor", color); }
	public double getBorderThickness(int units) { return length("borderThickness", units); }
	public void setBorderThickness(int units, double thickness) { setLength("borderThickness", units, thickness); }

	public abstract Component[] getComponents();

	/**
	 * A new document on the paper stock's sheet; the computed fields and duplicate hiding
	 * restarted.
	 */
	DocumentImpl start() throws Exception {
		// Looked up first, so a missing stock fails before any computed field or component state
		// is reset.
		PaperStockImpl ps = (PaperStockImpl) getPaperStock();
		ComputedField[] cf = getComputedFields();
		// Computed fields are restarted before any row is fed in through update.
		for (int i = 0; i < cf.length; i++)
			cf[i].restart();
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++)
			((ComponentImpl) c[i]).m_last = null;
		// pageWidth and pageHeight already swap for a landscape stock; the orientation is passed
		// along as well.
		return new DocumentImpl(ps.pageWidth(), ps.pageHeight(), ps.getOrientation());
	}

	/**
	 * Takes the row into each computed field.
	 */
	void update(Hashtable row) {
		Vector cf = children("computedfield");
		for (int i = 0; i < cf.size(); i++)
			((ComputedFieldImpl) cf.elementAt(i)).update(row);
	}

	/**
	 * The parameters, then the computed fields, then the row's columns.
	 */
	Hashtable values(Hashtable parameters, Hashtable row) {
		// A copy of the caller's parameters, so the entries added below leave that table
		// unchanged.
		Hashtable values = new Hashtable(parameters);
		Vector cf = children("computedfield");
		for (int i = 0; i < cf.size(); i++) {
			Object v = ((ComputedFieldImpl) cf.elementAt(i)).getValue();
			// Null values are skipped because Hashtable rejects them; a field with no value leaves
			// any parameter of the same name in place.
			if (v != null)
				values.put(((ComputedFieldImpl) cf.elementAt(i)).getName(), v);
		}
		// Row columns go in last and override a computed field or parameter of the same name; a
		// null row, as when a report has no rows, adds nothing.
		if (row != null)
			values.putAll(row);
		return values;
	}

	/**
	 * Adds a band's box and its components at the given place.
	 */
	static void place(Vector page, ElementImpl band, Rectangle2D box, Hashtable values, Hashtable control) throws Exception {
		// The band's own drawing is added to the page list ahead of its components.
		page.addElement(new Drawing(band, box, null));
		Vector components = band.children("component");
		for (int i = 0; i < components.size(); i++)
			((ComponentImpl) components.elementAt(i)).place(page, box.getX(), box.getY(), values, control);
	}

	/**
	 * Prints to each enabled PrintTo, at the printer of its Printer setting.
	 */
	static void runPrintTos(DocumentInterface d, PrintTo[] printTos) throws Exception {
		for (int i = 0; i < printTos.length; i++) {
			// Disabled targets are skipped; the printer name is the PrintTo's Printer setting and
			// is null when it has none.
			if (printTos[i].isEnabled())
				((DocumentImpl) d).print((String) printTos[i].getSettings().get("Printer"));
		}
	}

	static String printer(Hashtable options) {
		// A null options table gives a null printer name, the same as a table with no Printer
		// entry.
		return options != null ? (String) options.get("Printer") : null;
	}
}
