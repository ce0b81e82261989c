/*
 * Formats a label layout into a document. It takes the rows of the named source with the given
 * parameters and places one label per row into the paper stock's grid, starting a new page
 * whenever a sheet is full. run, preview and print all format first, then hand the document to the
 * print-to outputs, a preview window or a printer.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engine.StatusInterface;

import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A label: one for each row of its source, in the grid of its paper stock, sheet after sheet.
 */
class LabelImpl extends LayoutImpl implements Label {

	LabelImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public Component[] getComponents() { return (Component[]) children("component").toArray(new Component[0]); }
	public Component getComponent(String name) { return (Component) child("component", name); }

	/**
	 * LAYOUT_NORMAL fills each row of the grid across first, LAYOUT_STACKED each column down
	 * first. A label without a source is one label whose components take their values by name
	 * from controlFieldValues.
	 */
	public synchronized DocumentInterface format(RuntimeInterface runtime, StatusInterface status, Hashtable parameters,
			Hashtable controlFieldValues, Hashtable settings) throws Exception {
		// Only one format runs at a time on a label, since every row goes through update on this
		// same object before it is placed.
		Hashtable given = Values.parameters(getParameters(), parameters);
		DocumentImpl doc = start();
		PaperStockImpl ps = (PaperStockImpl) getPaperStock();
		String source = attribute("source", null);
		Vector rows = new Vector();
		if (source != null)
			rows = m_project.getRows(source, given);
		else
			rows.addElement(new Hashtable());
		int across = ps.getLabelsAcross(), down = ps.getLabelsDown();
		Vector page = null;
		// With no rows the loop never runs and the document has no pages; if across times down is
		// 0, the modulo throws ArithmeticException on the first row.
		for (int k = 0; k < rows.size(); k++) {
			// With 3 across and 10 down, k = 4 is slot 4: normal layout puts it at column 1, row
			// 1, and stacked layout at column 0, row 4. k = 30 wraps to slot 0 and opens a new
			// page.
			int i = k % (across * down);
			if (i == 0)
				page = doc.newPage();
			int col = getLayout() == LAYOUT_STACKED ? i / down : i % across;
			int row = getLayout() == LAYOUT_STACKED ? i % down : i / across;
			Hashtable r = (Hashtable) rows.elementAt(k);
			update(r);
			// controlFieldValues reach the components only when there is no source; with a source
			// they get null.
			place(page, this, new Rectangle2D.Double(ps.labelEdge(false, col), ps.labelEdge(true, row), ps.getLabelWidth(POINTS),
					ps.getLabelHeight(POINTS)), values(given, r), source == null ? controlFieldValues : null);
		}
		return doc;
	}

	public void run(RuntimeInterface runtime, StatusInterface status, Hashtable parameters, Hashtable controlFieldValues, Hashtable settings) throws Exception {
		runPrintTos(format(runtime, status, parameters, controlFieldValues, settings), getPrintTos());
	}

	public void preview(RuntimeInterface runtime, StatusInterface status, Hashtable parameters, Hashtable controlFieldValues, Hashtable settings) throws Exception {
		((DocumentImpl) format(runtime, status, parameters, controlFieldValues, settings)).preview(getName());
	}

	public void print(RuntimeInterface runtime, StatusInterface status, Hashtable parameters, Hashtable controlFieldValues, Hashtable settings) throws Exception {
		((DocumentImpl) format(runtime, status, parameters, controlFieldValues, settings)).print(printer(settings));
	}
}
