/*
 * Checks the drawn output of the example project in two ways. Pages are rendered to images and
 * tested pixel by pixel or decoded as barcodes with ZXing, and the Drawing lists the formatter
 * keeps for each page are inspected directly. Expected values are read from the same query and
 * table the report uses, so the assertions follow the example data. Each test opens its own
 * project through Example.open.
 */
package com.jalnetro.report.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.Project;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

import uk.org.okapibarcode.backend.Symbol;

/**
 * Picture, shape, barcode and subreport components of the example project, drawn.
 */
public class ComponentTest implements ElementInterface {

	/**
	 * Page i drawn at the given dots per inch.
	 */
	static BufferedImage draw(DocumentInterface doc, int i, double dpi) throws Exception {
		// Page sizes are in points, 72 to an inch, so size × dpi / 72 gives pixels; a 612-point
		// page at 288 dpi is 2448 pixels wide. The int cast drops any fraction.
		BufferedImage img = new BufferedImage((int) (doc.getPageWidth() * dpi / 72), (int) (doc.getPageHeight() * dpi / 72), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		// Filled white first because a new RGB image starts black, and the darkness checks depend
		// on a light background.
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		// Scaling lets the document draw in points while each point covers dpi/72 pixels.
		g.scale(dpi / 72, dpi / 72);
		doc.print(g, null, i);
		return img;
	}

	static boolean dark(BufferedImage img, int x, int y) {
		Color c = new Color(img.getRGB(x, y));
		// A pixel counts as dark when its channels sum below 384, which is a mean below 128. White
		// sums to 765, while the logo's (30, 60, 150) sums to 240 and so counts as dark.
		return c.getRed() + c.getGreen() + c.getBlue() < 384;
	}

	@Test
	public void pictureAndShapeDrawWherePlaced() throws Exception {
		// Drawn at 72 dpi so that pixel coordinates equal points.
		BufferedImage page = draw(Example.open().getReport("SalesReport").format(new Example(), null, null, Example.region("North"), null), 0, 72);
		// the logo is 60 x 30 pixels, fitted into 60 x 40 points at the page's margins (36, 36)
		assertEquals(new Color(30, 60, 150), new Color(page.getRGB(36 + 11, 36 + 5 + 11)));
		// Fitting the 60 x 30 logo into 60 x 40 keeps a scale of 1 and leaves 10 points of height.
		// The +5 offsets assume these are split evenly, so the image starts at y 41 and y 38 lies
		// in the empty strip above it.
		assertTrue(!dark(page, 36 + 11, 36 + 2));
		// the rule under the page header: 36 + 50 + 32 + 1 points down, across the body
		for (int x = 40; x < 570; x += 10)
			assertTrue(dark(page, x, 119) && !dark(page, x, 123));
	}

	@Test
	public void barcodeDecodesToTheRowValue() throws Exception {
		Project p = Example.open();
		DocumentInterface doc = p.getLabel("AddressLabel").format(new Example(), null, Example.region("East"), null, null);
		// The expected ZIP comes from the first East row read straight from the query, so the
		// check tracks the data.
		Hashtable first = (Hashtable) ((QueryImpl) p.getQuery("CustomersByRegion")).getRows(Example.region("East")).elementAt(0);
		// the first label's barcode: (13.5 + 8, 36 + 42), 120 x 28 points, at 288 dpi
		BufferedImage bars = draw(doc, 0, 288).getSubimage(70, 300, 540, 130);
		// At 288 dpi a point is 4 pixels, so the barcode starts near pixel (86, 312) and is 480 x
		// 112 pixels. The 540 x 130 crop from (70, 300) covers it with a margin for the reader.
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(bars)))).getText();
		assertEquals(first.get("ZIP"), text);
	}

	@Test
	public void rectangularDataMatrixDecodesToTheRowValue() throws Exception {
		Project p = Example.open();
		Label l = p.getLabel("AddressLabel");
		// The symbology is given to setBarType as the text of its code.
		l.getComponent("ZipCode").setBarType(String.valueOf(BARCODE_SYMBOLOGY_DATAMATRIX));
		l.getComponent("ZipCode").setBarRectangular(true);
		DocumentInterface doc = l.format(new Example(), null, Example.region("East"), null, null);
		Hashtable first = (Hashtable) ((QueryImpl) p.getQuery("CustomersByRegion")).getRows(Example.region("East")).elementAt(0);
		// The drawing keeps the Okapi Symbol itself as its content, so a rectangular symbol can be
		// checked as wider than tall before any pixels are decoded.
		Symbol s = (Symbol) ((Drawing) Example.drawings(doc, 0, "ZipCode").elementAt(0)).m_content;
		assertTrue(s.getWidth() > s.getHeight());
		// A DataMatrix is much smaller than the linear barcode, so a 100 x 60 crop from the same
		// origin is enough.
		BufferedImage bars = draw(doc, 0, 288).getSubimage(70, 300, 100, 60);
		String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(bars)))).getText();
		assertEquals(first.get("ZIP"), text);
	}

	@Test
	public void unsupportedSymbologyNamesItsCode() throws Exception {
		Label l = Example.open().getLabel("AddressLabel");
		// Each code is set in turn on the same label, and format must fail with a message naming
		// both the code and the component.
		int[] codes = { BARCODE_SYMBOLOGY_FIM, BARCODE_SYMBOLOGY_CODE_39_MOD7, BARCODE_SYMBOLOGY_CODE_11_NO_CHECKSUM };
		for (int i = 0; i < codes.length; i++) {
			l.getComponent("ZipCode").setBarType(String.valueOf(codes[i]));
			try {
				l.format(new Example(), null, Example.region("East"), null, null);
				fail();
			} catch (Exception ex) {
				assertEquals("Barcode symbology '" + codes[i] + "' of component 'ZipCode' cannot be drawn.", ex.getMessage());
			}
		}
	}

	@Test
	public void subreportShowsOnlyTheChildRowsOfItsRow() throws Exception {
		Project p = Example.open();
		DocumentInterface doc = p.getReport("SalesReport").format(new Example(), null, null, Example.region("South"), null);
		// The customer rows and the drawings named Orders line up by index: one subreport drawing
		// per row on the first page.
		Vector rows = ((QueryImpl) p.getQuery("CustomersByRegion")).getRows(Example.region("South"));
		Vector orders = Example.drawings(doc, 0, "Orders");
		assertEquals(rows.size(), orders.size());
		for (int i = 0; i < rows.size(); i++) {
			Vector expected = new Vector();
			expected.addElement(((Hashtable) rows.elementAt(i)).get("ID"));
			// The expected items come from a select with the row's ID bound to the ? mark, ordered
			// by ORDERS.ID.
			Vector items = ((TableImpl) p.getTable("ORDERS")).select("SELECT ITEM FROM ORDERS WHERE CUSTOMER_ID = ? ORDER BY ID", expected);
			Vector shown = new Vector();
			// A subreport drawing's content is itself a Vector of Drawings. Only those named Item
			// are compared, in order, against the selected ITEM values.
			Vector drawings = (Vector) ((Drawing) orders.elementAt(i)).m_content;
			for (int j = 0; j < drawings.size(); j++) {
				if (((Drawing) drawings.elementAt(j)).m_element.getName().equals("Item"))
					shown.addElement(((Drawing) drawings.elementAt(j)).m_content);
			}
			assertEquals(items.size(), shown.size());
			for (int j = 0; j < items.size(); j++)
				assertEquals(((Hashtable) items.elementAt(j)).get("ITEM"), shown.elementAt(j));
		}
	}
}
