/*
 * Declares what a report element offers. It produces output from a runtime, a status object,
 * options, parameters and properties: format returns a DocumentInterface, while run, preview and
 * print return nothing. It also reads and changes its parameters, computed fields, sections,
 * components, paper, layout, fill, border and background. Lookups come in pairs: an array of all
 * items, and a single item by name.
 */
package com.jalnetro.report.engine;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Report interface is the public interface to the Report element
 *
 * @see com.jalnetro.report.engine.Request
 * @see com.jalnetro.report.engine.ConvertTo
 * @see com.jalnetro.report.engine.PrintTo
 */
public interface Report extends ElementInterface {

	/**** Report Interface Methods ***************************************************/
	/*********************************************************************************/
	public DocumentInterface format(RuntimeInterface runtime, com.jalnetro.report.engine.StatusInterface statusInterface,
			java.util.Hashtable options, Hashtable parameters, Hashtable properties) throws Exception;

	/**
	 * Takes the same five arguments as format but returns no document; preview and print below do
	 * the same.
	 */
	public void run(RuntimeInterface runtime, com.jalnetro.report.engine.StatusInterface statusInterface,
			java.util.Hashtable options, Hashtable parameters, Hashtable properties) throws Exception;

	public void preview(RuntimeInterface runtime, com.jalnetro.report.engine.StatusInterface statusInterface, java.util.Hashtable options,
			Hashtable parameters, Hashtable properties) throws Exception;

	public void print(RuntimeInterface runtime, com.jalnetro.report.engine.StatusInterface statusInterface, java.util.Hashtable options,
			Hashtable parameters, Hashtable properties) throws Exception;

	public String getName();

	public String getDescription();

	public Parameter[] getParameters();

	public Parameter getParameter(String name);

	public ComputedField[] getComputedFields();

	public ComputedField getComputedField(String name);

	public Section[] getSections();

	public Section getSection(String name);

	public Component[] getComponents();

	public Component getComponent(String name);

	/**
	 * Paper stock can be set by a size name or by a PaperStock object, and both setters and the
	 * getter may throw.
	 */
	public PaperStock getPaperStock() throws Exception;

	public void setPaperStock(String paperSize) throws Exception;

	public void setPaperStock(PaperStock paperSize) throws Exception;

	/**
	 * Orientation has only a getter, while layout, fill style and the colors also have setters.
	 */
	public int getOrientation();

	public int getLayout();

	public void setLayout(int layout);

	public int getFillStyle();

	public void setFillStyle(int fillStyle);

	public Color getFillColor();

	public void setFillColor(Color color);

	public Color getBorderColor();

	public void setBorderColor(Color color);

	/**
	 * Thickness is read and written for one border at a time, chosen by the int argument.
	 */
	public double getBorderThickness(int border);

	public void setBorderThickness(int border, double thickness);

	public void setPageBackground(String name) throws Exception;

	public String getPageBackground();

	public Label getBackground() throws Exception;

	public PrintTo[] getPrintTos();

	public PrintTo getPrintTo(String name);

} //end of Report interface
