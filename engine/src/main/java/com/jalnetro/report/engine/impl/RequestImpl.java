/*
 * Runs one stored request end to end. Parameters defined on the request are checked and merged
 * with the caller's. The element named by the source attribute is formatted, as a report if one
 * has that name and otherwise as a label. The result goes to the request's PrintTos, and the page
 * file is streamed to the caller's stream when a ConvertTo is enabled. Every setting is an
 * attribute or child element of the backing XML element, read and written through the ElementImpl
 * helpers.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ConvertTo;
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.Parameter;
import com.jalnetro.report.engine.PrintTo;
import com.jalnetro.report.engine.Report;
import com.jalnetro.report.engine.Request;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engine.StatusInterface;

import java.io.OutputStream;
import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * A request: formats its source report or label with the request's parameters, prints to its
 * enabled PrintTos, and writes the page file when a ConvertTo is enabled.
 */
class RequestImpl extends ElementImpl implements Request {

	RequestImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	/**
	 * Each accessor reads or writes one kind of child element or one attribute of the backing
	 * element. The single-child lookups select a child by its tag and its name.
	 */
	public Parameter[] getParameters() { return (Parameter[]) children("parameter").toArray(new Parameter[0]); }
	public Parameter getParameter(String name) { return (Parameter) child("parameter", name); }
	public PrintTo[] getPrintTos() { return (PrintTo[]) children("printto").toArray(new PrintTo[0]); }
	public PrintTo getPrintTo(String name) { return (PrintTo) child("printto", name); }
	public ConvertTo[] getConvertTos() { return (ConvertTo[]) children("convertto").toArray(new ConvertTo[0]); }
	public ConvertTo getConvertTo(String name) { return (ConvertTo) child("convertto", name); }
	/**
	 * Unset source, cacheDir and cacheURL read as null, and an unset cached reads as false. The
	 * setters store the text form, so setCached(true) writes "true".
	 */
	public String getSource() { return attribute("source", null); }
	public void setSource(String source) { setAttribute("source", source); }
	public boolean getCached() { return flag("cached", false); }
	public void setCached(boolean cached) { setAttribute("cached", String.valueOf(cached)); }
	public String getCacheDir() { return attribute("cacheDir", null); }
	public void setCacheDir(String cacheDir) { setAttribute("cacheDir", cacheDir); }
	public String getCacheURL() { return attribute("cacheURL", null); }
	public void setCacheURL(String cacheURL) { setAttribute("cacheURL", cacheURL); }

	/**
	 * Returns the pages content type when a page file was written to out, and null otherwise with
	 * nothing written to out. Failures in the parameter checks, formatting or printing propagate
	 * as exceptions before out is touched.
	 */
	public String run(RuntimeInterface vo, StatusInterface statusInterface, Hashtable options, Hashtable requestParameters, OutputStream out) throws Exception {
		// Caller values whose names match a defined parameter, ignoring case, are converted to
		// that parameter's type. A missing required parameter throws here, before any formatting.
		Hashtable parameters = Values.parameters(getParameters(), requestParameters);
		// Both lookups use the same name, so when a report and a label share it, the report is the
		// one formatted.
		Report report = m_project.getReport(getSource());
		Label label = m_project.getLabel(getSource());
		DocumentInterface d;
		// The argument order differs between the two calls: report format takes options before
		// parameters, while label format takes parameters before options.
		if (report != null)
			d = report.format(vo, statusInterface, options, parameters, null);
		else if (label != null)
			d = label.format(vo, statusInterface, parameters, null, options);
		else
			throw new Exception("Request '" + getName() + "' names source '" + getSource() + "', which is neither a report nor a label.");
		// Printing runs before conversion, so the PrintTos run even when the page file is written
		// afterwards.
		LayoutImpl.runPrintTos(d, getPrintTos());
		ConvertTo[] convertTos = getConvertTos();
		// Only the first enabled ConvertTo counts. The pages are written once and the method
		// returns, so later ConvertTos are never checked and no ConvertTo setting other than
		// isEnabled is read.
		for (int i = 0; i < convertTos.length; i++) {
			if (convertTos[i].isEnabled()) {
				((DocumentImpl) d).writePages(out);
				// Flushed here because out belongs to the caller, who closes it.
				out.flush();
				return DocumentImpl.PAGES_CONTENT_TYPE;
			}
		}
		return null;
	}
}
