package com.jalnetro.JalnetroReportApplet1;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.print.PrintService;

/**
 * Loads the pages of a page file (a ZIP of page1.png ... pageN.png drawn at 144 dots per inch),
 * draws them at any resolution, and prints them. The status flags tell the applet how the last
 * load and print went.
 */
public class JalnetroPrint implements Printable {

	static final double PAGE_DPI = 144.0;

	public Vector m_ppages = new Vector(); // BufferedImage of each page
	public boolean m_isLoading = false;
	public boolean m_hasLoaded = false;
	public boolean m_loadFailed = false;
	public boolean m_isPrinting = false;
	public boolean m_hasPrinted = false;
	public boolean m_printFailed = false;
	boolean m_debug;

	JalnetroPrint(boolean debug)
	{
		m_debug = debug;
	}

	public static JalnetroPrint getPrintProcessor(boolean debug)
	{
		return new JalnetroPrint(debug);
	}

	/**
	 * Reads the pages of the page file at the URL in place of those loaded before.
	 */
	public synchronized void loadViewablePages(URL u) throws Exception
	{
		m_isLoading = true;
		m_hasLoaded = false;
		m_loadFailed = false;
		m_ppages.removeAllElements();
		try
		{
			Hashtable pages = new Hashtable();
			ZipInputStream zin = new ZipInputStream(u.openStream());
			try
			{
				for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry())
				{
					String name = e.getName();
					if (name.startsWith("page") && name.endsWith(".png"))
						pages.put(Integer.valueOf(name.substring(4, name.length() - 4)), ImageIO.read(new ByteArrayInputStream(zin.readAllBytes())));
				}
			}
			finally
			{
				zin.close();
			}
			for (int i = 1; pages.containsKey(Integer.valueOf(i)); i++)
				m_ppages.addElement(pages.get(Integer.valueOf(i)));
			if (m_ppages.isEmpty())
				throw new Exception(u + " holds no pages.");
			if (m_debug)
				System.err.println("Loaded " + m_ppages.size() + " pages from " + u);
			m_hasLoaded = true;
		}
		catch (Exception ex)
		{
			m_loadFailed = true;
			throw ex;
		}
		finally
		{
			m_isLoading = false;
		}
	}

	/**
	 * The size of page i in screen pixels.
	 */
	public void getPageAttributes(int i, JalnetroPageAttributes pa)
	{
		if (i < 0 || i >= m_ppages.size())
			return;
		BufferedImage img = (BufferedImage) m_ppages.elementAt(i);
		double scale = Toolkit.getDefaultToolkit().getScreenResolution() / PAGE_DPI;
		pa.m_pagewidth = (int) Math.round(img.getWidth() * scale);
		pa.m_pageheight = (int) Math.round(img.getHeight() * scale);
	}

	/**
	 * Draws page i from the origin at dpi dots per inch.
	 */
	public void print(Graphics g, int i, double dpi)
	{
		if (i < 0 || i >= m_ppages.size())
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.scale(dpi / PAGE_DPI, dpi / PAGE_DPI);
		g2.drawImage((BufferedImage) m_ppages.elementAt(i), 0, 0, null);
		g2.dispose();
	}

	/**
	 * Printable: page i at 72 units per inch.
	 */
	public int print(Graphics g, PageFormat pf, int i)
	{
		if (i < 0 || i >= m_ppages.size())
			return NO_SUCH_PAGE;
		print(g, i, 72);
		return PAGE_EXISTS;
	}

	/**
	 * Loads the page file at the URL and prints it.
	 */
	public void printURL(JalnetroReportApplet1 applet, URL url, Component c, String printer, boolean bShowPrintDialog) throws Exception
	{
		loadViewablePages(url);
		m_isPrinting = true;
		m_hasPrinted = false;
		m_printFailed = false;
		try
		{
			m_hasPrinted = performPrintJob(applet, printer, 1, bShowPrintDialog);
		}
		catch (Exception ex)
		{
			m_printFailed = true;
			throw ex;
		}
		finally
		{
			m_isPrinting = false;
		}
	}

	/**
	 * Prints the loaded pages to the named printer (else the default one), once the applet's
	 * confirmation and the print dialog, when shown, agree; then the applet's pickup message.
	 * @return whether the pages were printed
	 */
	public boolean performPrintJob(JalnetroReportApplet1 applet, String printer, int copies, boolean bShowPrintDialog) throws Exception
	{
		if (applet != null && !applet.doPrintConfirmationMessage())
			return false;
		PrinterJob job = PrinterJob.getPrinterJob();
		if (printer != null && printer.trim().length() > 0)
		{
			PrintService[] services = PrinterJob.lookupPrintServices();
			PrintService service = null;
			for (int i = 0; i < services.length; i++)
			{
				if (services[i].getName().equalsIgnoreCase(printer.trim()))
					service = services[i];
			}
			if (service == null)
				throw new Exception("Printer '" + printer + "' does not exist.");
			job.setPrintService(service);
		}
		job.setCopies(copies);
		Book book = new Book();
		for (int i = 0; i < m_ppages.size(); i++)
		{
			BufferedImage img = (BufferedImage) m_ppages.elementAt(i);
			Paper paper = new Paper();
			paper.setSize(img.getWidth() * 72 / PAGE_DPI, img.getHeight() * 72 / PAGE_DPI);
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			PageFormat pf = new PageFormat();
			pf.setPaper(paper);
			book.append(this, pf);
		}
		job.setPageable(book);
		if (bShowPrintDialog && !job.printDialog())
			return false;
		job.print();
		if (applet != null)
			applet.doPrintPickupMessage();
		return true;
	}

	/**
	 * Releases the pages; the status flags stay.
	 */
	public void destroy()
	{
		m_ppages.removeAllElements();
	}
}
