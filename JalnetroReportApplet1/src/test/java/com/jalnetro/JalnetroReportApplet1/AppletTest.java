/*
 * Tests the applet and JalnetroPrint against page ZIPs that are written on the fly. pages() builds
 * a page file. preview() hosts the applet in a frame with a stub that answers only SRC and
 * PREVIEW, starts it, and waits for its load to end. The tests check the status bits, page sizes
 * in screen pixels, the prev and next buttons at both ends, queued previews, a missing source,
 * UTF-8 reading, and drawing at a chosen resolution.
 */
package com.jalnetro.JalnetroReportApplet1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The applet previewing page files (run under a display, e.g. Xvfb).
 */
public class AppletTest {

	/**
	 * A page file of n pages: page i is 1 inch wide and 1 + i/2 inches high at 144 dpi, its left
	 * half black.
	 */
	static File pages(int n) throws Exception {
		File f = File.createTempFile("pages", ".zip");
		f.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
		for (int i = 0; i < n; i++) {
			// At 144 dpi, 144 pixels is one inch and each later page is 72 pixels (half an inch)
			// taller, so page 1 is 144 by 144 and page 3 is 144 by 288.
			BufferedImage img = new BufferedImage(144, 144 + 72 * i, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, 144, img.getHeight());
			g.setColor(Color.black);
			// Black fills x 0 to 71, the left half, which the print test samples to check the
			// scale.
			g.fillRect(0, 0, 72, img.getHeight());
			zip.putNextEntry(new ZipEntry("page" + (i + 1) + ".png"));
			ImageIO.write(img, "png", zip);
		}
		zip.close();
		return f;
	}

	/**
	 * The applet started in a frame to preview src, once its load has ended.
	 */
	static JalnetroReportApplet1 preview(final String src) throws Exception {
		JalnetroReportApplet1 applet = new JalnetroReportApplet1();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return false; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			// Any parameter other than SRC and PREVIEW reads as null.
			public String getParameter(String name) { return name.equals("SRC") ? src : name.equals("PREVIEW") ? "yes" : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		Frame frame = new Frame();
		frame.add(applet);
		frame.setSize(400, 400);
		frame.setVisible(true);
		applet.init();
		applet.start();
		// Polls at most 100 times at 100 ms, about ten seconds, until bit 0x02 (loaded) or 0x04
		// (load failed) appears in the status.
		for (int i = 0; i < 100 && (applet.getStatus() & 0x06) == 0; i++)
			Thread.sleep(100);
		// the job thread holds the applet until its task is done
		synchronized (applet) {
			return applet;
		}
	}

	@Test
	public void previewPagesThroughTheButtons() throws Exception {
		JalnetroReportApplet1 applet = preview(pages(3).getPath());
		assertEquals(0x02, applet.getStatus());
		assertEquals(3, applet._p.m_ppages.size());
		// Page 1 is one inch wide, so its width in screen pixels equals the screen's dots per
		// inch.
		assertEquals(Toolkit.getDefaultToolkit().getScreenResolution(), applet._pa.m_pagewidth);
		assertFalse(applet.prevButton.isEnabled());
		assertTrue(applet.nextButton.isEnabled());
		applet.next();
		assertEquals(1, applet._pi);
		assertTrue(applet.prevButton.isEnabled() && applet.nextButton.isEnabled());
		// Page 2 is 216 pixels high at 144 dpi, which is 1.5 inches, hence three halves of the
		// screen resolution.
		assertEquals(Toolkit.getDefaultToolkit().getScreenResolution() * 3 / 2, applet._pa.m_pageheight);
		applet.next();
		// A further next on the last page leaves the index at 2, and the extra prev calls below
		// stop at 0.
		applet.next();
		assertEquals(2, applet._pi);
		assertFalse(applet.nextButton.isEnabled());
		applet.prev();
		applet.prev();
		applet.prev();
		assertEquals(0, applet._pi);
		assertFalse(applet.prevButton.isEnabled());
		applet.destroy();
	}

	@Test
	public void previewsQueuedBackToBackBothRun() throws Exception {
		JalnetroReportApplet1 applet = preview(pages(2).getPath());
		// Both previews are queued while the test holds the applet's lock, which the job thread
		// holds while it works. After release, the one-page file must be the one left loaded.
		synchronized (applet) {
			applet.previewReport(pages(3).getPath(), null, false);
			applet.previewReport(pages(1).getPath(), null, false);
		}
		// Waits up to ten seconds for the one-page file, then reads the count under the lock so
		// that no load is half done.
		for (int i = 0; i < 100 && applet._p.m_ppages.size() != 1; i++)
			Thread.sleep(100);
		synchronized (applet) {
			assertEquals(1, applet._p.m_ppages.size());
		}
		applet.destroy();
	}

	@Test
	public void missingSourceSetsTheLoadFailedBit() throws Exception {
		assertEquals(0x04, preview(new File("no-such-pages.zip").getAbsolutePath()).getStatus());
	}

	@Test
	public void getFileReadsEachCharOfAUtf8File() throws Exception {
		File f = File.createTempFile("text", ".txt");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write("Grüße, 10 €".getBytes("UTF-8"));
		out.close();
		// Passes only if getFile decodes UTF-8, since ü, ß and € each take two or three bytes.
		assertEquals("Grüße, 10 €", new String(new JalnetroReportApplet1().getFile(f.getPath())));
	}

	@Test
	public void printDrawsThePageAtTheResolutionAsked() throws Exception {
		JalnetroPrint p = JalnetroPrint.getPrintProcessor(false);
		p.loadViewablePages(pages(1).toURI().toURL());
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 100, 100);
		p.print(g, 0, 72);
		// one inch at 72 dpi: black to 36, white to 72, the rest untouched
		assertEquals(Color.black.getRGB(), img.getRGB(30, 60));
		assertEquals(Color.white.getRGB(), img.getRGB(42, 60));
		// x 80 lies right of the page's 72 drawn pixels and y 80 lies below them, so both stay
		// red.
		assertEquals(Color.red.getRGB(), img.getRGB(80, 60));
		assertEquals(Color.red.getRGB(), img.getRGB(30, 80));
		// Index 1 is past the only page, so the Printable form returns NO_SUCH_PAGE before drawing
		// or reading the null PageFormat.
		assertEquals(Printable.NO_SUCH_PAGE, p.print(g, null, 1));
	}
}
