/*
 * Lays out a report page by page. format resolves the parameters, starts a document and fetches
 * the source rows. It then places the Detail section once per row, then the ReportFooter and a
 * last PageFooter. newPage, put, placeBody and placeFooter share the cursor, the page and the
 * current row through fields, so they are only meaningful inside one format, which holds the
 * object's lock. subreport instead places Detail rows into a given box for a containing layout.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.Report;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engine.Section;
import com.jalnetro.report.engine.StatusInterface;

import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A report: sections laid out down pages of its paper stock, the Detail section once for each row
 * of its source.
 */
class ReportImpl extends LayoutImpl implements Report {
	// the state of the format under way
	DocumentImpl m_doc;
	PaperStockImpl m_stock;
	Vector m_page;
	/**
	 * Top of the next section in points, measured from the sheet's top edge.
	 */
	double m_y;
	/**
	 * m_empty stays true until a body section lands on the page, so an empty page never breaks
	 * again; m_breakPending carries an eject-after request to the next body section.
	 */
	boolean m_empty, m_breakPending;
	/**
	 * m_row is the row whose values this page's headers and footers see.
	 */
	Hashtable m_parameters, m_row;

	ReportImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public Section[] getSections() { return (Section[]) children("section").toArray(new Section[0]); }
	public Section getSection(String name) { return (Section) child("section", name); }
	public void setPageBackground(String name) throws Exception { setAttribute("pageBackground", name); }
	public String getPageBackground() { return attribute("pageBackground", null); }
	public Label getBackground() throws Exception { return getPageBackground() != null ? m_project.getLabel(getPageBackground()) : null; }

	public Component[] getComponents() {
		Vector all = new Vector();
		// Components are gathered section by section in document order, so getComponent returns
		// the first match across sections.
		for (int i = 0; i < children("section").size(); i++)
			all.addAll(((SectionImpl) children("section").elementAt(i)).children("component"));
		return (Component[]) all.toArray(new Component[0]);
	}

	public Component getComponent(String name) {
		Component[] c = getComponents();
		for (int i = 0; i < c.length; i++) {
			if (name != null && name.equals(c[i].getName()))
				return c[i];
		}
		return null;
	}

	Vector rows(Hashtable parameters) throws Exception {
		String source = attribute("source", null);
		return source != null ? m_project.getRows(source, parameters) : new Vector();
	}

	public synchronized DocumentInterface format(RuntimeInterface runtime, StatusInterface statusInterface, Hashtable options,
			Hashtable parameters, Hashtable properties) throws Exception {
		m_parameters = Values.parameters(getParameters(), parameters);
		m_doc = start();
		// Kept in a field for the page helpers' margin reads; start has already thrown if the
		// stock is missing.
		m_stock = (PaperStockImpl) getPaperStock();
		m_breakPending = false;
		Vector rows = rows(m_parameters);
		// The first page opens with the first row so the headers can show its values; with no rows
		// they see only parameters and computed fields.
		newPage(rows.isEmpty() ? null : (Hashtable) rows.elementAt(0));
		for (int i = 0; i < rows.size(); i++)
			placeBody((SectionImpl) getSection("Detail"), (Hashtable) rows.elementAt(i));
		// The report footer follows the last Detail row and may itself break to a new page; a null
		// row keeps the last row current.
		placeBody((SectionImpl) getSection("ReportFooter"), null);
		// The last page's footer is placed here, since placeBody adds one only when it breaks a
		// page.
		placeFooter();
		return m_doc;
	}

	/**
	 * Starts a new page, whose first row is the one given, with the background, the report's box,
	 * the report header (first page) and the page header.
	 */
	void newPage(Hashtable row) throws Exception {
		m_row = row;
		m_page = m_doc.newPage();
		LabelImpl background = (LabelImpl) getBackground();
		if (background != null)
			place(m_page, background, new Rectangle2D.Double(0, 0, m_doc.m_width, m_doc.m_height), values(m_parameters, m_row), null);
		double left = m_stock.getLeftMargin(POINTS), top = m_stock.getTopMargin(POINTS);
		m_page.addElement(new Drawing(this, new Rectangle2D.Double(left, top, m_doc.m_width - left - m_stock.getRightMargin(POINTS),
				m_doc.m_height - top - m_stock.getBottomMargin(POINTS)), null));
		m_y = top;
		// A page count of 1 right after newPage means the first page, the only one with the report
		// header.
		if (m_doc.getPageCount() == 1)
			put((SectionImpl) getSection("ReportHeader"));
		put((SectionImpl) getSection("PageHeader"));
		// Reset after the headers, which do not count as body content.
		m_empty = true;
	}

	/**
	 * Places a section at the current position and moves below it.
	 */
	void put(SectionImpl s) throws Exception {
		if (s == null || !s.isVisible())
			return;
		double left = m_stock.getLeftMargin(POINTS);
		// Sections span the width between the margins; each uses its own height.
		Rectangle2D box = new Rectangle2D.Double(left, m_y, m_doc.m_width - left - m_stock.getRightMargin(POINTS), s.getHeight(POINTS));
		place(m_page, s, box, values(m_parameters, m_row), null);
		m_y += box.getHeight();
	}

	double footerHeight() throws Exception {
		SectionImpl footer = (SectionImpl) getSection("PageFooter");
		return footer != null && footer.isVisible() ? footer.getHeight(POINTS) : 0;
	}

	void placeFooter() throws Exception {
		// The footer sits against the bottom margin however far the body reached: a 792 point
		// sheet with a 36 point margin and a 50 point footer puts it at 706.
		m_y = m_doc.m_height - m_stock.getBottomMargin(POINTS) - footerHeight();
		put((SectionImpl) getSection("PageFooter"));
	}

	/**
	 * Places a body section, on a new page when it is forced there or does not fit: the page under
	 * way ends with its footer first. A row given is then taken into the computed fields.
	 */
	void placeBody(SectionImpl s, Hashtable row) throws Exception {
		boolean shown = s != null && s.isVisible();
		// The lowest point a body section may reach, above both the bottom margin and the page
		// footer.
		double bottom = m_doc.m_height - m_stock.getBottomMargin(POINTS) - footerHeight();
		// Breaks only for a visible section on a page that already holds body content, so a
		// section taller than the area is still placed once. Example: m_y 700 plus a 20 point
		// section gives 720, past a bottom of 706, so a new page starts.
		if (shown && !m_empty && (m_breakPending || (s.getForceNewPage() & FORCE_EJECT_BEFORE) != 0 || m_y + s.getHeight(POINTS) > bottom)) {
			placeFooter();
			// The new page's headers see the incoming row, or the last row for the report footer.
			newPage(row != null ? row : m_row);
		}
		if (row != null) {
			m_row = row;
			// The row reaches the computed fields only after any break, so the old page's footer
			// shows values without it.
			update(row);
		}
		// A hidden section's row has still been taken into the computed fields above.
		if (!shown)
			return;
		// Set before placing, so an eject-after section stays on this page and the next body
		// section breaks.
		m_breakPending = (s.getForceNewPage() & FORCE_EJECT_AFTER) != 0;
		put(s);
		m_empty = false;
	}

	/**
	 * The Detail section for each row whose filterBy column equals the value, down the box while
	 * they fit.
	 */
	synchronized Vector subreport(Hashtable given, String filterBy, Object value, Rectangle2D box) throws Exception {
		Hashtable parameters = Values.parameters(getParameters(), given);
		// start is called for its resets of computed fields and components; the document it
		// returns is not used here.
		start();
		Vector rows = rows(parameters);
		Vector drawings = new Vector();
		SectionImpl detail = (SectionImpl) getSection("Detail");
		double y = box.getY();
		for (int i = 0; detail != null && i < rows.size(); i++) {
			Hashtable row = (Hashtable) rows.elementAt(i);
			// Rows that do not match are skipped without reaching the computed fields.
			if (filterBy != null && !Values.same(Values.lookup(row, filterBy), value))
				continue;
			// Stops at the first matching row that would cross the box's bottom; later rows are
			// not placed.
			if (y + detail.getHeight(POINTS) > box.getMaxY())
				break;
			update(row);
			// Drawings go into a plain list, placed inside the caller's box rather than on a page
			// of this report.
			place(drawings, detail, new Rectangle2D.Double(box.getX(), y, box.getWidth(), detail.getHeight(POINTS)), values(parameters, row), null);
			y += detail.getHeight(POINTS);
		}
		return drawings;
	}

	public void run(RuntimeInterface runtime, StatusInterface statusInterface, Hashtable options, Hashtable parameters, Hashtable properties) throws Exception {
		// Prints once for each enabled PrintTo; with none enabled, the report is formatted but not
		// printed.
		runPrintTos(format(runtime, statusInterface, options, parameters, properties), getPrintTos());
	}

	public void preview(RuntimeInterface runtime, StatusInterface statusInterface, Hashtable options, Hashtable parameters, Hashtable properties) throws Exception {
		((DocumentImpl) format(runtime, statusInterface, options, parameters, properties)).preview(getName());
	}

	public void print(RuntimeInterface runtime, StatusInterface statusInterface, Hashtable options, Hashtable parameters, Hashtable properties) throws Exception {
		((DocumentImpl) format(runtime, statusInterface, options, parameters, properties)).print(printer(options));
	}
}
