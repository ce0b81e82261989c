package com.jalnetro.JalnetroReportApplet1;

/**
 * Object containing all parameters necessary to perform the
 * print or preview processes.
 */
class PrintTask {

	/**
	 * URL of the report to print or preview
	 */
	public String m_url;
	/**
	 *	Printer to attempt to send the report to
	 */
	public String m_printer;
	/**
	 *	Flag to determine if the print dialog should be shown
	 */
	public boolean m_bShowPrintDialog;
	/**
	 *	Flag to determine if the print job will be previewed
	 */
	public boolean m_bPreview;
	/**
	 *	Flag to determine if the preview process will attempt to scale down
	 *	the full content to the available viewport window
	 */
	public boolean m_bZoomToFit;

	/**
	 * Create a new PrintTask object to be used to render a specific report.
	 *
	 * @param url URL of the report to print or preview

	 * @param printer Printer to attempt to send the report to

	 * @param bShowPrintDialog Flag to determine if the print dialog should be shown

	 * @param bPreview Flag to determine if the print job will be previewed

	 * @param bZoomToFit Flag to determine if the preview process will attempt to scale down
	 * the full content to the available viewport window
	 */
	public PrintTask(String url, String printer, boolean bShowPrintDialog, boolean bPreview, boolean bZoomToFit)
	{
		m_url = url;
		m_printer = printer;
		m_bShowPrintDialog = bShowPrintDialog;
		m_bPreview = bPreview;
		m_bZoomToFit = bZoomToFit;
	}

}
