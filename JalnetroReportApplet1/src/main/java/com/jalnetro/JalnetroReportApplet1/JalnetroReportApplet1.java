package com.jalnetro.JalnetroReportApplet1;

import com.jalnetro.os12.JalnetroOSExtension;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * JalnetroReportsApplet.<br>
 * Applet wrapper of the JALNETRO Report Processor.
 * <P>
 * Applet wrapper used to print JALNETRO Reports. The applet will either display the 
 * report for viewing on the screen, or print the report directly to the printer.
 * <br><br>Print and preview requests are queued and processed by a background thread.
 * The report named by the "SRC" Applet Tag is queued when the applet is initialized;
 * further reports may be queued via the printReport or the previewReport methods.
 * <P><B>Applet Parameters</B><br><TABLE BORDER=1>
 * <TR><TD COLSPAN="2" ALIGN="CENTER">
 * <FONT FACE="Tahoma" SIZE="-1"><STRONG>List of Applet Parameters</STRONG></FONT>
 * </TD></TR>
 * <tR><TD VALIGN="TOP"><FONT FACE="Tahoma" SIZE="-2"><STRONG>SRC</STRONG></FONT></TD><TD>
 * <FONT FACE="Tahoma" SIZE="-2">URL or file name of the report to print or preview.
 * </FONT>
 * </TD></TR><tR><TD VALIGN="TOP"><FONT FACE="Tahoma" SIZE="-2"><STRONG>PRINTER</STRONG></FONT></TD><TD>
 * <FONT FACE="Tahoma" SIZE="-2">Name of the printer to print the SRC report to.</FONT>
 * </TD></TR><tr><TD VALIGN="TOP"><FONT FACE="Tahoma" SIZE="-2"><strong>SHOWPRINTDIALOG</strong></FONT></TD><TD>
 * <FONT FACE="Tahoma" SIZE="-2">"Yes/No". When "Yes", the print dialog is shown.
 * </FONT>
 * </TD></TR><tr><TD VALIGN="TOP"><FONT FACE="Tahoma" SIZE="-2"><strong>PREVIEW</strong></FONT></TD><TD>
 * <FONT FACE="Tahoma" SIZE="-2">"true/yes". When set, the SRC report is displayed instead of printed.
 * </FONT>
 * </TD></TR><tr><TD VALIGN="TOP"><FONT FACE="Tahoma" SIZE="-2"><strong>ZOOMTOFIT</strong></FONT></TD><TD>
 * <FONT FACE="Tahoma" SIZE="-2">"true/yes". When set, the previewed page is scaled to fit the viewing area.
 * </FONT>
 * </TD></TR><tr><TD VALIGN="TOP"><FONT FACE="Tahoma" SIZE="-2"><strong>DEBUG</strong></FONT></TD><TD>
 * <FONT FACE="Tahoma" SIZE="-2">"true/false". When true, debug messages are sent to System.err.
 * </FONT>
 * </TD></TR>
 * </TABLE>
 * 
 */
public class JalnetroReportApplet1 extends Applet implements Runnable {
	
    transient boolean DEBUG = true;
    // CONSTRUCTION PARAMETERS
    transient boolean isStandalone = false;
    transient boolean automated = true;

	// APPLET
	transient Thread _thread = null;
	transient Panel buttonPanel = null;
	transient Button nextButton = null;
	transient Button prevButton = null;
	transient Button printButton = null;
	transient Button exitButton = null;
	transient JalnetroReportPane reportPane = null;
	
	// REPORT
	public transient int _pi = 0; // current page index
	public transient JalnetroPageAttributes _pa = new JalnetroPageAttributes(); // current page attributes
	public transient JalnetroPrint _p = null; // page manager

	File m_job = null;
	URL m_src = null;
	private transient Vector m_tempFiles = new Vector(); // files created by getURL
	
	transient String m_defaultPrinter;
	transient String[] m_availablePrinters;

	// Presentation for alerts etc.
	//
	protected transient String m_FontForMsgs = null;
	protected transient String m_TitleForMsgs = null;
	protected transient String m_PrintConfirmationMsg = null;
	protected transient String m_PrintPickupMsg = null;
	protected transient String m_OKAY = "OKAY";
	protected transient String m_Cancel = "Cancel";
	protected transient String m_Retry = "Retry";

	// View and Zoom Control
	//
	public transient boolean m_bZoomToFit = false;
	public transient double m_zoom = 1.0f;		// Zoom factor (normal zoom = 1.0)
	public transient double m_indentX = 0f; // points
	public transient double m_indentY = 0f; // points	

	/**
	 * This method may be overloaded by the client to perform a confirmation
	 * before printing. The default implementation shows the configured
	 * print confirmation message, if any.
	 * @return true if the print operation should continue, false otherwise
	 */
	public boolean doPrintConfirmationMessage()
	{
		if (m_PrintConfirmationMsg == null || m_PrintConfirmationMsg.trim().length() <= 0)
			return true;
		MessageDialog dlg = new MessageDialog(new Frame(), m_PrintConfirmationMsg, m_TitleForMsgs, m_FontForMsgs, m_OKAY, m_Cancel, m_Retry, 1);
		dlg.show();
		return dlg.m_nResponse == 0;
	}

	/**
	 * This method may be overloaded by the client to perform an
	 * alert to advise the user to pick up their report. The default implementation
	 * shows the configured print pickup message, if any.
	 */
	public void doPrintPickupMessage()
	{
		if (m_PrintPickupMsg == null || m_PrintPickupMsg.trim().length() <= 0)
			return;
		MessageDialog dlg = new MessageDialog(new Frame(), m_PrintPickupMsg, m_TitleForMsgs, m_FontForMsgs, m_OKAY, m_Cancel, m_Retry, 0);
		dlg.show();
	}

	public File getURL(String urlString)
	{
		File out = null; // return value
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		//
		try {
			// Fetch URL data
			URL url = null;
			try {
				url = new URL(urlString);
			}
			catch(Throwable ex)
			{
				url = new File(urlString).toURL();
			}
			URLConnection con = url.openConnection();
			con.setUseCaches(false);
			con.setDefaultUseCaches(false);
			inputStream = con.getInputStream();
			// Prepare temporary file to receive the data
			out = File.createTempFile("pna", ".pna");
			out.deleteOnExit();
			m_tempFiles.addElement(out);
			// Buffer input
			BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
			// Copy data
			outputStream = new FileOutputStream(out);
			int
				// Number of bytes read
				nBytesRead = 0,
				// Buffer size
				nBufferSize = 8192;
			byte[] buf = new byte[nBufferSize];
			while (nBytesRead != -1)
			{
				nBytesRead = bufferedStream.read(buf, 0, nBufferSize);
				if (nBytesRead != -1)
					outputStream.write(buf, 0, nBytesRead);
			}
			// Flush output
			bufferedStream.close();
			outputStream.close();
			// Status
			if (isActive())
				showStatus("");
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
			// A failed download leaves no file to print or preview
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (Exception exx) {}
			if (out != null)
			{
				m_tempFiles.removeElement(out);
				out.delete();
				out = null;
			}
		}
		return out;
	}	

	private void releaseJob()
	{
		if (m_job != null)
		{
			if (m_tempFiles.removeElement(m_job))
				m_job.delete();
			m_job = null;
		}
	}

	public synchronized void first()
	{
		if (_p.m_ppages.size() > 0)
		{
			_pi = 0;
			_p.getPageAttributes(_pi, _pa);
			reportPane.doLayout();
			reportPane.repaint();
			nextButton.setEnabled(_pi < _p.m_ppages.size() - 1);
			prevButton.setEnabled(_pi != 0);
		} else
		{
			nextButton.setEnabled(false);							
			prevButton.setEnabled(false);														
		}
	}

	public synchronized void last()
	{
		if (_p.m_ppages.size() > 0)
		{
			_pi = _p.m_ppages.size() - 1;
			_p.getPageAttributes(_pi, _pa);
			reportPane.repaint();
			nextButton.setEnabled(_pi < _p.m_ppages.size() - 1);
			prevButton.setEnabled(_pi != 0);
		} else
		{
			nextButton.setEnabled(false);							
			prevButton.setEnabled(false);														
		}
	}

	public synchronized void next()
	{
		if (_pi < _p.m_ppages.size() - 1)
		{
			_pi++;
			_p.getPageAttributes(_pi, _pa);
			reportPane.repaint();
			nextButton.setEnabled(_pi < _p.m_ppages.size() - 1);
			prevButton.setEnabled(_pi != 0);			
		}
	}

	public synchronized void prev()
	{
		if (_pi > 0)
		{
			_pi--;
			_p.getPageAttributes(_pi, _pa);
			reportPane.repaint();
			nextButton.setEnabled(_pi < _p.m_ppages.size() - 1);
			prevButton.setEnabled(_pi != 0);			
		}
	}

	public synchronized void print()
	{
		if (_p == null)
			loadAndPrintSecured(true, null);
		else
		if (_p != null)
		{
			try
			{
				_p.m_isPrinting = true;
				_p.m_hasPrinted = false;
				_p.m_printFailed = false;
				_p.performPrintJob(this, null, 1, true);
				_p.m_hasPrinted = true;
			} catch(Throwable ex) { _p.m_printFailed = true; ex.printStackTrace(); }
			finally
			{
				_p.m_isPrinting = false;
			}
		}
	}

	/**
	* Convenience method for reading file into char array
	*
	* @param	name The name of the file whose contents are to be read as char array
	* @return	data The char array contains the contents of the file or null if all
	* attempts to obtain the char array failed.
	*/
	public char[] getFile(String name) {
		FileInputStream in = null;
		InputStreamReader is = null;
		char[] data = null; //null if IOException occurs
		try {
			in = new FileInputStream(name);
			is = new InputStreamReader(in, "UTF8");
			// at most one char per byte; read until the end, then keep the chars read
			data = new char[in.available()];
			int nLen = 0, nRead = 0;
			while (nRead != -1 && nLen < data.length)
			{
				nRead = is.read(data, nLen, data.length - nLen);
				if (nRead > 0)
					nLen += nRead;
			}
			data = new String(data, 0, nLen).toCharArray();
			is.close();
			in.close();
		} catch (Exception ex) {
			data = null;
			try {
				if (is != null) is.close();
				if (in != null) in.close();
			} catch (Exception exx) {}
			ex.printStackTrace();
		}

		return data;
	}

	private Vector m_task = null;	// list of PrintTasks

	public synchronized void run()
	{
		while (m_task != null)
		{
			if (!m_task.isEmpty())
			{
				PrintTask print = (PrintTask)m_task.elementAt(0);
				if (print.m_url != null && print.m_url.trim().length() > 0)
				{
					loadAndPrintSecured(true, print);
				}
				m_task.removeElementAt(0);
			}
			else try
			{
				wait();
			} catch(InterruptedException ex) {}
		}
	}

	/**
	 * This will print or preview the contents of the print "job" to the designated printer.
	 * It will ensure that the JALNETRO Report processor has been initialized.
	 * @param job File object holding the report page(s)
	 * @param c Container where the report will be printed. This value may be null.
	 *
	 * @param bPreview If true, then the report pages are loaded for viewing instead of being printed.
	 * @param bZoomToFit If true and previewing, then the report content will be scaled to fit the preview area.
	 * @param printer Name of the printer to use when performing the print operation. This value may be null.
	 * @param bShowPrintDialog If true, then a user interface will be displayed for the purposes of selecting a printer.
	 */	
	public void print(File job, Component c, boolean bPreview, boolean bZoomToFit, String printer, boolean bShowPrintDialog)
	{
		// Ensure that the JALNETRO Print component has been initialized
		//
		if (_p == null)
			_p = JalnetroPrint.getPrintProcessor(DEBUG);
		// Initialize source file and source name
		//
		try
		{
			releaseJob();
			m_job = job;
			m_src = job.toURL();
		} catch(Throwable ex) { ex.printStackTrace(); return; }

		// Perform print job
		//
		try
		{
			m_bZoomToFit = bZoomToFit;
			m_zoom = 1.0f;
			m_indentX = 0f;
			m_indentY = 0f;			
			if (bPreview)
			//
			// Print to Viewer
			//
			{
				_p.loadViewablePages(m_src);
				first();
			}
			else
			//
			// Print to Printer
			//
			{
				_p.printURL(this, m_src, c, printer, bShowPrintDialog);
				_p.destroy();
			}
		}
		catch(Throwable ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Return a mask containing the following "OR" flags to provide feedback
	 * as to the current status of the job.
	 * <UL>
	 * <LI>1		Job is being loaded in memory
	 * <LI>2		Job has been loaded in memory
	 * <LI>4		Job loading failed
	 * <LI>16		Job is being printed
	 * <LI>32		Job has been printed
	 * <LI>64		Job printing failed
	 * </UL>
	 * The caller may poll this method until the job has finished.
	 *
	 * @return the status mask, or 0 if no print processor exists
	 */	
	public long getStatus()
	{
		long status = 0;
		if (_p == null)
			return status;
		if (_p.m_isLoading) status |= 0x01;
		if (_p.m_hasLoaded) status |= 0x02;
		if (_p.m_loadFailed) status |= 0x04;
		if (_p.m_isPrinting) status |= 0x10;
		if (_p.m_hasPrinted) status |= 0x20;
		if (_p.m_printFailed) status |= 0x40;
		return status;
	}


	/**
	 * Wrapper to provide external environment with a consistent and secured
	 * process for graphic report printing. Requires a JDK 1.4 or greater
	 * Java Plug-in; otherwise the load is marked as failed.
	 * @param bAutoPrint Passed on to loadAndPrint.
	 * @param task The print or preview request to process.
	 */
	public void loadAndPrintSecured(boolean bAutoPrint, PrintTask task)
	{
		if (DEBUG)
			System.err.println("browser="+System.getProperty("browser"));
		if (!JalnetroOSExtension.isJDK14())
		{
			MessageDialog dlg = new MessageDialog(new Frame(), "Java Plug-in must be JDK 1.4 or greater in order to perform this operation.", m_TitleForMsgs, m_FontForMsgs, m_OKAY, m_Cancel, m_Retry, 0);
			dlg.show();
			// Handle Print Job Destruction and create empty shell for status check and error handling
			if (_p == null)
				_p = JalnetroPrint.getPrintProcessor(DEBUG);
			else
				_p.destroy();
			_p.m_loadFailed = true;
			return;
		}
		else
		{
			loadAndPrint(this, bAutoPrint, task);
		}
	}


	/**
	 * Loads the report of the task, either from a URL or from a local file name,
	 * and prints or previews it.
	 * @param c Container used for printing.
	 * @param bAutoPrint Currently unused.
	 * @param task The print or preview request to process. Nothing is done if null.
	 */

	public void loadAndPrint(Component c, boolean bAutoPrint, PrintTask task)
	{
		if (task == null)
			return;
		File job = null;
		String name = null;
		String url = null;
		String src = task.m_url;
		if (DEBUG)
			System.err.println("Loading " + src);
		// Retrieve and load source job
		//
		if (src == null || src.trim().length() <= 0)
			return;
		try
		{
			new URL(src);
			url = src;
		}
		catch(Throwable ex)
		{
			name = src;
		}
		if (url != null && url.length() > 0)
			job = getURL(url);
		if (url == null && name != null && name.length() > 0)
			job = new File(name);
		if (job != null)
			print(job, c, task.m_bPreview, task.m_bZoomToFit, task.m_printer, task.m_bShowPrintDialog);
	}


	/**
	 * Print the report to the named printer.
	 * @param url URL of the job to print
	 * @param printer Name of the printer to print to.
	 * @param bShowPrintDialog If true, then a user interface will be displayed for the purposes of selecting a printer.
	 */
	public synchronized void printReport(String url, String printer, boolean bShowPrintDialog)
	{
 		if (DEBUG)
			System.err.println("printReport " + url);
		if (url != null && url.trim().length() > 0)
		{
			m_task.addElement(new PrintTask(url, printer, bShowPrintDialog, false, false));
			notifyAll();
		}
	}

	/**
	 * Print the report to the screen.
	 * @param url URL of the job to print
	 * @param defaultPrinterName Name of the printer to use by default or null if
	 * there is no default. Note that the default printer name is available
	 * through the getDefaultPrinter
	 * method.
	 */
	public synchronized void previewReport(String url, String defaultPrinterName, boolean bShowPrintDialog)
	{
  		if (DEBUG)
			System.err.println("previewReport " + url);
		if (url != null && url.trim().length() > 0)
		{
			m_task.addElement(new PrintTask(url, defaultPrinterName, bShowPrintDialog, true, false));
			notifyAll();
		}
	}

	/**
	 * Print the report to the screen.
	 * @param url URL of the job to print
	 * @param defaultPrinterName Name of the printer to use by default or null if
	 * there is no default. Note that the default printer name is available
	 * through the getDefaultPrinter method.
	 * @param bZoomToFit If true and previewing, large pages will be scaled as necessary to fit the viewing area.
	 */
	public synchronized void previewReport(String url, String defaultPrinterName, boolean bShowPrintDialog, boolean bZoomToFit)
	{
 		if (DEBUG)
			System.err.println("previewReport " + url);
		if (url != null && url.trim().length() > 0)
		{
			m_task.addElement(new PrintTask(url, defaultPrinterName, bShowPrintDialog, true, bZoomToFit));
			notifyAll();
		}
	}

	public String getDefaultPrinter()
	{
  		if (DEBUG)
			System.err.println("getDefaultPrinter ");
		return m_defaultPrinter;
	}

	public String[] getAvailablePrinters()
	{
  		if (DEBUG)
			System.err.println("getAvailablePrinters");
		return m_availablePrinters;
	}

	public void init2()
	{
		setLayout(new BorderLayout());
		reportPane = new JalnetroReportPane(this);
		buttonPanel = new Panel();
		prevButton = new Button("<");
		nextButton = new Button(">");
		printButton = new Button("Print...");
		if (isStandalone)
			exitButton = new Button("Exit");
		buttonPanel.add(prevButton);
		buttonPanel.add(nextButton);
		buttonPanel.add(printButton);
		if (isStandalone)
			buttonPanel.add(exitButton);
		add(buttonPanel, BorderLayout.NORTH);
		add(reportPane, BorderLayout.CENTER);
        nextButton.setEnabled(false);		
        prevButton.setEnabled(false);		
	}

    public boolean handleEvent (Event event)
    {
        switch (event.id)
        {
        case Event.ACTION_EVENT:
        	if (event.target == prevButton)
        	{
        		prev();
        		return true;
        	} else
        	if (event.target == nextButton)
        	{
        		next();
        		return true;
        	} else
        	if (event.target == printButton)
        	{
        		print();
        		return true;
        	} else
        	if (event.target == exitButton)
        	{
        		System.exit(0);
        		return true;
        	}
        		
        }   
        return false;
    }
    
    
	/**
	 * Initialize the applet from its parameters and start the processing thread.
	 */
	public void init() 
    {
    	setBackground(Color.white);
    	m_defaultPrinter = JalnetroOSExtension.getDefaultPrinter();
    	m_availablePrinters = JalnetroOSExtension.getAvailablePrinters();

    	// Determine debug settings
    	// 
        String s = getParameter("DEBUG");
        if (s != null)
        	DEBUG = (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes"));

    	// Inspect source and report type (PRINT or PREVIEW)
    	//
        s = getParameter("PREVIEW");
        boolean isPreview = false;
        if (s != null)
        	isPreview = (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes"));
        s = getParameter("ZOOMTOFIT");
        boolean isZoomToFit = false;
        if (s != null)
        	isZoomToFit = (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes"));
        init2();
        m_task = new Vector();
        String src = getParameter("SRC");
        if (src != null && src.trim().length() > 0)
		{
			String printer = getParameter("PRINTER");
			String showPrintDialog = getParameter("SHOWPRINTDIALOG");
			boolean bShowPrintDialog = showPrintDialog != null && showPrintDialog.equalsIgnoreCase("Yes");
			m_task.addElement(new PrintTask(src, printer, bShowPrintDialog, isPreview, isZoomToFit));
		}
		_thread = new Thread(this);
		// Text Presentation
		//
        m_FontForMsgs = getParameter("FontForMsgs");
        if (m_FontForMsgs != null)
			if (m_FontForMsgs.trim().length() == 0)
				m_FontForMsgs = null;
        m_TitleForMsgs = getParameter("TitleForMsgs");
        if (m_TitleForMsgs != null)
			if (m_TitleForMsgs.trim().length() == 0)
				m_TitleForMsgs = "JALNETRO Reports 2.0";
		if (m_TitleForMsgs == null)
			m_TitleForMsgs = "JALNETRO Reports 2.0";
        m_PrintConfirmationMsg = getParameter("PrintConfirmationMsg");
        m_PrintPickupMsg = getParameter("PrintPickupMsg");
        s = getParameter("OkayButtonText");
		if (s != null)
			m_OKAY = s;
        s = getParameter("CancelButtonText");
		if (s != null)
			m_Cancel = s;
		s = getParameter("RetryButtonText");
		if (s != null)
			m_Retry = s;			
		// Start hosting thread to process print or preview jobs
		//
		if (_thread != null)
			_thread.start();
	}
	
	/**
	 * Start the applet.
	 */
	public synchronized void start() 
	{
		// Nothing to do; jobs are processed by the hosting thread
	}
	
	/**
	 * Stop the applet
	 */
	public synchronized void stop() 
	{
		// Nothing to do
	}
  
	/**
	 * Destroy the applet
	 */
	public synchronized void destroy() 
	{
		// End the job thread
		m_task = null;
		notifyAll();
		try {
			if (_p != null)
			{
				_p.destroy();
				_p = null;
			}
			releaseJob();
		} catch(Throwable ex) {}
	}

	/**
	 * Describe what the applet does.
	 */
	public String getAppletInfo() 
	{
		return "JALNETRO Reports 2.0";
	}
	
	/**
	 * Main entry point when run as a stand-alone application.
	 */
	public static void main(String[] args)
	{
		JalnetroReportApplet1 applet = new JalnetroReportApplet1();
		applet.isStandalone = true;
		Frame frame = new Frame();
		frame.setTitle("Applet Frame");
		frame.setVisible(true);
      	frame.add(applet);
      	applet.init2();
      	applet.start();
      	frame.setSize(1000, 1000);
		frame.setVisible(true);
	}
	
	//
	// Applet Construction
	//
	
	public JalnetroReportApplet1()
	{
		try
		{
	  		jbInit();
		}
		catch(Exception e)
		{
	 		e.printStackTrace();
		}
	}
	
	private void jbInit() throws Exception
	{
	}

}
