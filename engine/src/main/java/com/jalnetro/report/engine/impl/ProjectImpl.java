/*
 * Parses a project document and serves its top-level children by kind and name: tables, queries,
 * labels, reports, requests and paper stocks. The XML is read and checked before anything else, so
 * a malformed file, or one whose root is not <project>, fails before the font table is fetched.
 * getRows resolves a source name as a query first and a table second, which is how reports reach
 * their data.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.PaperStock;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.Query;
import com.jalnetro.report.engine.Report;
import com.jalnetro.report.engine.Request;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engine.Table;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A project read from a .jrp file.
 */
class ProjectImpl extends ElementImpl implements Project {
	/**
	 * The project's source; null when it was opened from a bare stream.
	 */
	URL m_url;
	/**
	 * Family name to font, the table that getFontManager keeps on the runtime.
	 */
	Hashtable m_fonts;

	ProjectImpl(RuntimeInterface vo, InputStream is, URL u) throws Exception {
		// A project has no owning project, so null is passed as its parent.
		super(null, read(is, u));
		m_url = u;
		m_fonts = ProjectManagerFactory.getFontManager(vo);
	}

	static Element read(InputStream is, URL u) throws Exception {
		Element root;
		try {
			// Only SAX errors are rewrapped below; I/O errors pass through as they are.
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
		} catch (SAXException ex) {
			// The SAX exception stays attached as the cause.
			throw new Exception("Malformed project file" + (u != null ? " " + u : "") + ": " + ex.getMessage(), ex);
		}
		if (!root.getTagName().equals("project"))
			throw new Exception("Not a project file" + (u != null ? " " + u : "") + ": its root element is <" + root.getTagName() + ">, not <project>.");
		return root;
	}

	public Table[] getTables() {
		return (Table[]) children("table").toArray(new Table[0]);
	}

	public Table getTable(String name) {
		return (Table) child("table", name);
	}

	public Query[] getQueries() {
		return (Query[]) children("query").toArray(new Query[0]);
	}

	public Query getQuery(String name) {
		return (Query) child("query", name);
	}

	public Label[] getLabels() {
		return (Label[]) children("label").toArray(new Label[0]);
	}

	public Label getLabel(String name) {
		return (Label) child("label", name);
	}

	public Report[] getReports() {
		return (Report[]) children("report").toArray(new Report[0]);
	}

	public Report getReport(String name) {
		return (Report) child("report", name);
	}

	public Request[] getRequests() {
		return (Request[]) children("request").toArray(new Request[0]);
	}

	public Request getRequest(String name) {
		return (Request) child("request", name);
	}

	public PaperStock[] getPaperStocks() {
		return (PaperStock[]) children("paperstock").toArray(new PaperStock[0]);
	}

	public PaperStock getPaperStock(String name) {
		return (PaperStock) child("paperstock", name);
	}

	/**
	 * The rows of the named query or table.
	 */
	Vector getRows(String source, Hashtable parameters) throws Exception {
		// When a query and a table share a name, the query wins.
		QueryImpl q = (QueryImpl) getQuery(source);
		if (q != null)
			return q.getRows(parameters);
		TableImpl t = (TableImpl) getTable(source);
		if (t == null)
			throw new Exception("Source '" + source + "' is neither a query nor a table of project '" + getName() + "'.");
		return t.getRows();
	}

	public void dispose() {
		// The child and attribute tables are emptied and the font reference dropped; the font
		// table itself stays cached on the runtime.
		m_children.clear();
		m_attributes.clear();
		m_fonts = null;
	}
}
