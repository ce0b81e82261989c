/*
 * Exercises the formatter end to end on the example project. It covers report pagination and
 * forced page breaks, computed-field aggregates, value formatting and [Name] substitution, and
 * parameter checks and conversion. It also covers the label grid and sheet breaks, labels without
 * a data source, and running a request to a page file. Results are read from the per-page Drawing
 * lists through Example.drawings, and expected values come from the example's own query where the
 * test can get them.
 */
package com.jalnetro.report.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.engine.Label;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.Report;
import com.jalnetro.report.engine.Request;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * Formatting the example report and label, and running its requests.
 */
public class FormatTest implements ElementInterface {

	/**
	 * A text drawing keeps its formatted string as its content; the cast fails for any other kind
	 * of drawing.
	 */
	static String text(Vector drawings, int i) {
		return (String) ((Drawing) drawings.elementAt(i)).m_content;
	}

	@Test
	public void reportHoldsRowsFormattedAndTheirTotal() throws Exception {
		Project p = Example.open();
		DocumentInterface doc = p.getReport("SalesReport").format(new Example(), null, null, Example.region("North"), null);
		assertEquals(1, doc.getPageCount());
		// 612 points is 8.5 inches at 72 points an inch; the height is checked in inches instead.
		assertEquals(612, doc.getPageWidth());
		assertEquals(11, doc.getPageHeight(INCHES), 1e-9);
		Vector rows = ((QueryImpl) p.getQuery("CustomersByRegion")).getRows(Example.region("North"));
		// The expected total is summed as BigDecimal from the query's BALANCE values, then
		// formatted as US currency to compare with the Total text.
		BigDecimal sum = new BigDecimal(0);
		for (int i = 0; i < rows.size(); i++)
			sum = sum.add((BigDecimal) ((Hashtable) rows.elementAt(i)).get("BALANCE"));
		Vector balances = Example.drawings(doc, 0, "Balance");
		// The North region has six customers, which the CountLabel text below confirms.
		assertEquals(6, balances.size());
		assertTrue(text(balances, 0).matches("\\$[0-9,]+\\.[0-9]{2}"));
		assertEquals(java.text.NumberFormat.getCurrencyInstance(Locale.US).format(sum), text(Example.drawings(doc, 0, "Total"), 0));
		assertEquals("Customers: 6", text(Example.drawings(doc, 0, "CountLabel"), 0));
		assertEquals("Region: North", text(Example.drawings(doc, 0, "RegionTitle"), 0));
	}

	@Test
	public void sectionsThatDoNotFitOrAreForcedStartNewPages() throws Exception {
		Report r = Example.open().getReport("SalesReport");
		r.getSection("Detail").setHeight(POINTS, 300);
		// The footer now shows each row's NAME and the running CustomerCount, so each page's
		// footer tells which row ended that page and how many rows have been placed.
		r.getComponent("FooterText").setValue("[NAME] [CustomerCount]");
		DocumentInterface doc = r.format(new Example(), null, null, Example.region("East"), null);
		// 720 points less the headers (86) and the footer (20) hold two 300 point rows
		assertEquals(3, doc.getPageCount());
		// Counts 2, 4 and 6 show that each footer carries the last row placed on its page, two
		// rows per page.
		String[] footers = { "Greta Garcia 2", "Olga Olsen 4", "Wim Weber 6" };
		for (int i = 0; i < 3; i++) {
			assertEquals(footers[i], text(Example.drawings(doc, i, "FooterText"), 0));
			// The region title and footer appear once on every page, while Title appears only on
			// page 0 and Total only on the last page.
			assertEquals(1, Example.drawings(doc, i, "RegionTitle").size());
			assertEquals(1, Example.drawings(doc, i, "FooterText").size());
			assertEquals(i == 0 ? 1 : 0, Example.drawings(doc, i, "Title").size());
		}
		assertEquals(1, Example.drawings(doc, 2, "Total").size());
		// With 10-point rows, ejecting after each of the 6 East rows gives six pages plus one for
		// what follows the last row: 7.
		r.getSection("Detail").setHeight(POINTS, 10);
		r.getSection("Detail").setForceNewPage(FORCE_EJECT_AFTER);
		assertEquals(7, r.format(new Example(), null, null, Example.region("East"), null).getPageCount());
		// Forcing a page before each row has no effect once the detail is hidden, so everything
		// fits on one page.
		r.getSection("Detail").setForceNewPage(FORCE_EJECT_BEFORE);
		r.getSection("Detail").setVisible(false);
		assertEquals(1, r.format(new Example(), null, null, Example.region("East"), null).getPageCount());
	}

	@Test
	public void computedFieldsAggregateTheirFieldAndRestart() throws Exception {
		// The TotalBalance computed field is driven directly: its operation is switched, it is
		// restarted, fed rows, and then read.
		ComputedFieldImpl cf = (ComputedFieldImpl) Example.open().getReport("SalesReport").getComputedField("TotalBalance");
		// Over these eight values the sum is 40 and the mean 5. The squared deviations add up to
		// 32, which gives 32/7 with the n − 1 divisor, and its square root.
		double[] values = { 2, 4, 4, 4, 5, 5, 7, 9 };
		Object[] expected = { null, Integer.valueOf(8), Double.valueOf(40), Double.valueOf(5), Double.valueOf(2), Double.valueOf(9),
			Integer.valueOf(2), Integer.valueOf(9), Double.valueOf(32.0 / 7), Double.valueOf(Math.sqrt(32.0 / 7)), Double.valueOf(4),
			Double.valueOf(2), Integer.valueOf(9) };
		for (int op = OPERATION_NONE; op <= OPERATION_COUNTER; op++) {
			cf.setAttribute("operation", ComputedFieldImpl.OPERATIONS[op]);
			cf.restart();
			for (int i = 0; i < values.length; i++) {
				Hashtable row = new Hashtable();
				// FIRST and LAST are fed Integers, and their expected Integer 2 and 9 show that
				// the result keeps the input's type.
				row.put("BALANCE", op == OPERATION_FIRST || op == OPERATION_LAST ? (Object) Integer.valueOf((int) values[i]) : Double.valueOf(values[i]));
				cf.update(row);
			}
			Hashtable empty = new Hashtable();
			// An empty BALANCE is fed after the eight numbers. The expected count of 8 ignores it,
			// while the final expected 9, at OPERATION_COUNTER, includes it.
			empty.put("BALANCE", "");
			cf.update(empty);
			Object v = cf.getValue();
			// Doubles are compared within 1e-9 and other values exactly, with the operation name
			// as the failure message.
			if (v instanceof Double)
				assertEquals(ComputedFieldImpl.OPERATIONS[op], ((Double) expected[op]).doubleValue(), ((Double) v).doubleValue(), 1e-9);
			else
				assertEquals(ComputedFieldImpl.OPERATIONS[op], expected[op], v);
		}
		// Restarted with the counter operation still set and no updates, the field reads Integer
		// 0.
		cf.restart();
		assertEquals(Integer.valueOf(0), cf.getValue());
	}

	@Test
	public void valuesFormatByTypePatternAndLocale() throws Exception {
		ComponentImpl c = (ComponentImpl) Example.open().getReport("SalesReport").getComponent("Balance");
		// The Balance component's own settings format the value as US dollars.
		assertEquals("$1,234.50", c.format(Double.valueOf(1234.5)));
		c.setFormatLocale(Locale.GERMANY);
		c.setFormatDataType(DATATYPE_NUMBER);
		c.setFormatPattern("#,##0.00");
		// The German locale swaps the separators, so 1234.5 with #,##0.00 becomes 1.234,50.
		assertEquals("1.234,50", c.format(new BigDecimal("1234.5")));
		c.setFormatDataType(DATATYPE_DATEANDTIME);
		c.setFormatPattern("d. MMMM yyyy");
		assertEquals("6. Mai 2024", c.format(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-06")));
		c.setFormatDataType(DATATYPE_PLAINTEXT);
		// Plain text ignores the pattern and gives the value's toString.
		assertEquals("1234.5", c.format(Double.valueOf(1234.5)));
		Hashtable values = new Hashtable();
		values.put("NAME", "Ann");
		values.put("BALANCE", Double.valueOf(3));
		// [balance] finds BALANCE because lookup ignores case, and a lone token returns the Double
		// itself rather than text.
		assertEquals(Double.valueOf(3), Values.substitute("[balance]", values));
		// The Double prints as 3.0 through toString, and the unknown name keeps its brackets.
		assertEquals("Ann owes 3.0 [Unknown]", Values.substitute("[Name] owes [BALANCE] [Unknown]", values));
	}

	@Test
	public void parametersAreCheckedAndConverted() throws Exception {
		Project p = Example.open();
		// A missing Region and an empty one trip the two checks in Values.parameters, required
		// first and then non-empty.
		String[] regions = { null, "" };
		String[] messages = { "Parameter 'Region' is required.", "Parameter 'Region' may not be empty." };
		for (int i = 0; i < regions.length; i++) {
			try {
				p.getReport("SalesReport").format(new Example(), null, null, regions[i] == null ? new Hashtable() : Example.region(regions[i]), null);
				fail();
			} catch (Exception ex) {
				assertEquals(messages[i], ex.getMessage());
			}
		}
		ParameterImpl id = (ParameterImpl) p.getReport("CustomerOrders").getParameter("CustomerId");
		// CustomerId is numeric, so the text 3 converts to Double 3.
		assertEquals(Double.valueOf(3), id.convert("3"));
		id.setInitialValueExpression("7");
		// With no given values, the initial expression 7 supplies the value, also as a Double.
		assertEquals(Double.valueOf(7), Values.parameters(new ParameterImpl[] { id }, null).get("CustomerId"));
		id.setDataType(DATATYPE_DATEANDTIME);
		// After the switch to date and time, yyyy-MM-dd HH:mm text parses, and text that cannot be
		// parsed throws with a message naming the value and the type.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-06 07:08"), id.convert("2024-05-06 07:08"));
		try {
			id.convert("soon");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("'soon' is not a Date and Time value"));
		}
	}

	@Test
	public void labelsFillTheGridInEitherLayoutAndStartNewSheets() throws Exception {
		Label l = Example.open().getLabel("AddressLabel");
		// The pairs are (column, row) for each of the six labels. Normal fills three columns
		// across and then moves down; stacked fills one column downward.
		int[][] layouts = { { 0, 0, 1, 0, 2, 0, 0, 1, 1, 1, 2, 1 }, { 0, 0, 0, 1, 0, 2, 0, 3, 0, 4, 0, 5 } };
		for (int layout = LAYOUT_NORMAL; layout <= LAYOUT_STACKED; layout++) {
			l.setLayout(layout);
			Vector names = Example.drawings(l.format(new Example(), null, Example.region("South"), null, null), 0, "Name");
			assertEquals(6, names.size());
			for (int k = 0; k < 6; k++) {
				java.awt.geom.Rectangle2D b = ((Drawing) names.elementAt(k)).m_bounds;
				// Cells are 198 points wide and 72 high from the sheet origin (13.5, 36), and Name
				// sits 8 across and 4 down inside its cell. For example, the fourth normal label,
				// at (0, 1), lands at x 21.5 and y 112.
				assertEquals(13.5 + 198 * layouts[layout][2 * k] + 8, b.getX(), 1e-9);
				assertEquals(36 + 72 * layouts[layout][2 * k + 1] + 4, b.getY(), 1e-9);
			}
		}
		l.setLayout(LAYOUT_NORMAL);
		// With one label down there are three labels per sheet, so six labels take two pages, and
		// the second label on page 1 sits in column 1, row 0.
		l.getPaperStock().setLabelsDown(1);
		DocumentInterface doc = l.format(new Example(), null, Example.region("South"), null, null);
		assertEquals(2, doc.getPageCount());
		assertEquals(13.5 + 198 + 8, ((Drawing) Example.drawings(doc, 1, "Name").elementAt(1)).m_bounds.getX(), 1e-9);
		assertEquals(36 + 4, ((Drawing) Example.drawings(doc, 1, "Name").elementAt(1)).m_bounds.getY(), 1e-9);
	}

	@Test
	public void labelWithoutSourceTakesControlFieldValues() throws Exception {
		LabelImpl l = (LabelImpl) Example.open().getLabel("AddressLabel");
		// With no source the label has no rows, so one label is drawn from the control table. Name
		// takes the control value, while CityZip, having no values, keeps its tokens.
		l.setAttribute("source", null);
		l.getComponent("ZipCode").setVisible(false);
		Hashtable control = new Hashtable();
		control.put("Name", "Zed Zorn");
		DocumentInterface doc = l.format(new Example(), null, Example.region("South"), control, null);
		assertEquals(1, doc.getPageCount());
		assertEquals("Zed Zorn", text(Example.drawings(doc, 0, "Name"), 0));
		assertEquals("[CITY] [ZIP]", text(Example.drawings(doc, 0, "CityZip"), 0));
	}

	@Test
	public void requestRunWritesThePageFileWhenAConvertToIsEnabled() throws Exception {
		Request r = Example.open().getRequest("SalesReport");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The first run fails on the missing Region before anything is written, so out is
			// still empty for the second run.
			r.run(new Example(), null, null, new Hashtable(), out);
			fail();
		} catch (Exception ex) {
			assertEquals("Parameter 'Region' is required.", ex.getMessage());
		}
		// The page file is a zip whose first entry is page1.png.
		assertEquals("application/x-jalnetro-pages", r.run(new Example(), null, null, Example.region("West"), out));
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(out.toByteArray()));
		assertEquals("page1.png", zip.getNextEntry().getName());
		java.awt.image.BufferedImage page = javax.imageio.ImageIO.read(zip);
		// 1224 x 1584 pixels is the 612 x 792 point page at two pixels per point, which is 144
		// dpi.
		assertEquals(1224, page.getWidth());
		assertEquals(1584, page.getHeight());
		// With Pages disabled, run returns null and writes nothing; out is reset first so that the
		// size check means something.
		r.getConvertTo("Pages").setEnabled(false);
		out.reset();
		assertNull(r.run(new Example(), null, null, Example.region("West"), out));
		assertEquals(0, out.size());
	}
}
