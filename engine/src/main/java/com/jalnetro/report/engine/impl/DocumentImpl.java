/*
 * Holds formatted pages, each a Vector of Drawing objects positioned in points, which a layout
 * adds through newPage. It outputs them three ways, all painting through print(Graphics,
 * PageFormat, int): sent to a printer job, rendered into a ZIP of PNG images, or shown in an AWT
 * preview window. Width and height are kept in points and converted to other units on request.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.DocumentInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.ScrollPane;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.OutputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.print.PrintService;

/**
 * Formatted pages, each a list of drawings in points; printable, previewable, and written as a
 * page file (a ZIP of page1.png ... pageN.png at 144 dots per inch).
 */
class DocumentImpl implements DocumentInterface {
	static final String PAGES_CONTENT_TYPE = "application/x-jalnetro-pages";

	double m_width, m_height;
	int m_orientation;
	/**
	 * Page order is the order of newPage calls, and every output walks this Vector from index 0.
	 */
	Vector m_pages = new Vector();

	DocumentImpl(double width, double height, int orientation) {
		m_width = width;
		m_height = height;
		m_orientation = orientation;
	}

	Vector newPage() {
		Vector page = new Vector();
		m_pages.addElement(page);
		return page;
	}

	public int getPageCount() { return m_pages.size(); }
	public int getPageOrientation() { return m_orientation; }
	public int getPageWidth() { return (int) Math.round(m_width); }
	public int getPageHeight() { return (int) Math.round(m_height); }
	/**
	 * The stored points are divided by the unit size; for example, a 612-point width in INCHES is
	 * 612 / 72 = 8.5.
	 */
	public double getPageWidth(int units) { return m_width / ElementImpl.pointsPer(units); }
	public double getPageHeight(int units) { return m_height / ElementImpl.pointsPer(units); }

	/**
	 * Draws page i at 72 units per inch.
	 */
	public int print(Graphics g, PageFormat pf, int i) throws PrinterException {
		// Returning NO_SUCH_PAGE past the last index is what ends a PrinterJob, which keeps asking
		// for pages until told there are none.
		if (i < 0 || i >= m_pages.size())
			return NO_SUCH_PAGE;
		// Drawing on a copy keeps the hints and any colour or stroke set by drawings out of the
		// caller's Graphics, and the finally block disposes the copy even when a drawing throws.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Vector page = (Vector) m_pages.elementAt(i);
		try {
			for (int j = 0; j < page.size(); j++)
				((Drawing) page.elementAt(j)).draw(g2);
		} catch (Exception ex) {
			throw new PrinterException("Page " + (i + 1) + " could not be drawn: " + ex);
		} finally {
			g2.dispose();
		}
		return PAGE_EXISTS;
	}

	public void dispose() {
		m_pages.clear();
	}

	/**
	 * Prints the pages to the named printer, or to the default one when no name is given.
	 */
	void print(String printer) throws Exception {
		PrinterJob job = PrinterJob.getPrinterJob();
		if (printer != null && printer.length() > 0) {
			PrintService[] services = PrinterJob.lookupPrintServices();
			PrintService service = null;
			for (int i = 0; i < services.length; i++) {
				// If several services share the name, ignoring case, the last one listed is used.
				if (services[i].getName().equalsIgnoreCase(printer))
					service = services[i];
			}
			if (service == null)
				throw new Exception("Printer '" + printer + "' does not exist.");
			job.setPrintService(service);
		}
		PageFormat pf = job.defaultPage();
		Paper paper = new Paper();
		// The paper takes the document's own size with no margins, so point coordinates land at
		// the same spot on the sheet.
		paper.setSize(m_width, m_height);
		paper.setImageableArea(0, 0, m_width, m_height);
		pf.setPaper(paper);
		pf.setOrientation(PageFormat.PORTRAIT);
		job.setPrintable(this, pf);
		job.print();
	}

	/**
	 * Writes the page file.
	 */
	void writePages(OutputStream out) throws Exception {
		ZipOutputStream zip = new ZipOutputStream(out);
		for (int i = 0; i < m_pages.size(); i++) {
			// Twice the point size gives 144 dots per inch, so a 612 by 792 point page becomes a
			// 1224 by 1584 pixel image. scale(2, 2) then lets drawings keep their point
			// coordinates.
			BufferedImage img = new BufferedImage((int) Math.ceil(m_width * 2), (int) Math.ceil(m_height * 2), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			// A new TYPE_INT_RGB image starts black, so it is painted white first.
			g.setColor(Color.white);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.scale(2, 2);
			print(g, null, i);
			g.dispose();
			zip.putNextEntry(new ZipEntry("page" + (i + 1) + ".png"));
			ImageIO.write(img, "png", zip);
			zip.closeEntry();
		}
		// finish completes the ZIP but does not close out, which stays open for the caller.
		zip.finish();
	}

	/**
	 * Shows the pages, one under another, in a window.
	 */
	void preview(String title) {
		final Frame frame = new Frame(title);
		Panel pages = new Panel() {
			public void paint(Graphics g) {
				for (int i = 0; i < m_pages.size(); i++) {
					// Each page gets its own clipped area, offset by one page height plus a
					// 10-pixel gap for each earlier page, so the gray background shows between
					// pages.
					Graphics2D g2 = (Graphics2D) g.create(0, i * (getPageHeight() + 10), getPageWidth(), getPageHeight());
					g2.setColor(Color.white);
					g2.fillRect(0, 0, getPageWidth(), getPageHeight());
					try {
						DocumentImpl.this.print(g2, null, i);
					} catch (PrinterException ex) {
						ex.printStackTrace();
					}
					g2.dispose();
				}
			}
		};
		pages.setBackground(Color.gray);
		pages.setPreferredSize(new Dimension(getPageWidth(), m_pages.size() * (getPageHeight() + 10)));
		ScrollPane scroll = new ScrollPane();
		scroll.add(pages);
		frame.add(scroll);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window disposes only this frame.
				frame.dispose();
			}
		});
		frame.setSize(Math.min(getPageWidth() + 40, 1000), 800);
		frame.setVisible(true);
	}
}
