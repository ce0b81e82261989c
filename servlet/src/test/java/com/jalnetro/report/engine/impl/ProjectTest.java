/*
 * Tests the report engine's project model against the example sales project. It covers opening the
 * project three ways and reading its elements, unit conversion in setters and getters, parameter
 * binding in a query, paper-stock validation, and the messages given for missing or malformed
 * project files. Each test opens its own project through Example. Constants such as INCHES and
 * DATATYPE_CURRENCY come from the implemented ElementInterface.
 */
package com.jalnetro.report.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.engine.PaperStock;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;
import com.jalnetro.report.engine.Report;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * Opening the example project and reaching its elements.
 */
public class ProjectTest implements ElementInterface {

	@Test
	public void opensByNameUrlAndStreamAndReachesEveryElement() throws Exception {
		// The same file is opened through Example, by file URL and by input stream, so every
		// assertion below runs once for each way of opening it.
		Project[] projects = { Example.open(), ProjectManager.open(new Example(), null, new File(Example.DIR, "sales.jrp").toURI().toURL()),
			ProjectManager.open(new Example(), null, new FileInputStream(new File(Example.DIR, "sales.jrp"))) };
		for (int i = 0; i < projects.length; i++) {
			Project p = projects[i];
			assertEquals("Sales", p.getName());
			assertEquals(2, p.getTables().length);
			assertTrue(p.getTable("ORDERS").getSourceObject().toString().startsWith("jdbc:h2:mem:"));
			assertEquals("CustomersByRegion", p.getQueries()[0].getName());
			assertEquals(2, p.getPaperStocks().length);
			assertEquals(10, p.getPaperStock("Labels3x10").getLabelsDown());
			Report r = p.getReport("SalesReport");
			assertEquals(2, p.getReports().length);
			assertEquals(5, r.getSections().length);
			assertEquals(DATATYPE_CURRENCY, r.getSection("Detail").getComponent("Balance").getFormatDataType());
			assertEquals("Total", r.getComponent("Total").getName());
			assertTrue(r.getParameter("Region").isRequired());
			assertEquals("TotalBalance", r.getComputedFields()[0].getName());
			assertEquals("PDF", r.getPrintTo("Printer").getSettings().get("Printer"));
			assertEquals("Labels3x10", p.getLabel("AddressLabel").getPaperStock().getName());
			assertEquals("11", p.getLabels()[0].getComponent("ZipCode").getBarType());
			assertEquals("AddressLabel", p.getRequest("AddressLabels").getSource());
			assertTrue(p.getRequests()[0].getConvertTo("Pages").isEnabled());
			// A name that is not present gives null rather than an exception, for reports and for
			// sections alike.
			assertNull(p.getReport("nope"));
			assertNull(r.getSection("nope"));
			// After dispose the same instance lists no reports, which the next line checks.
			p.dispose();
			assertEquals(0, p.getReports().length);
		}
	}

	@Test
	public void settersChangeTheProjectInAnyUnit() throws Exception {
		PaperStock ps = Example.open().getPaperStock("Labels3x10");
		ps.setLabelWidth(INCHES, 2.5);
		// The width is set in one unit and converted on read: 2.5 in × 72 = 180 points, 2.5 × 25.4
		// = 63.5 mm, 2.5 × 96 = 240 pixels.
		assertEquals(180, ps.getLabelWidth(POINTS), 1e-9);
		assertEquals(63.5, ps.getLabelWidth(MM), 1e-9);
		assertEquals(240, ps.getLabelWidth(PIXELS), 1e-9);
		// Arrays convert element by element, so the second gap of 50.8 mm ÷ 25.4 reads back as 2
		// inches.
		ps.setLabelHGap(MM, new double[] { 25.4, 50.8 });
		assertEquals(2, ps.getLabelHGap(INCHES)[1], 1e-9);
		try {
			// 7 is not one of the unit constants, and the message must carry the value that was
			// rejected.
			ps.getLabelTop(7);
			fail();
		} catch (IllegalArgumentException ex) {
			assertTrue(ex.getMessage().contains("7"));
		}
	}

	@Test
	public void queryBindsItsParameter() throws Exception {
		QueryImpl q = (QueryImpl) Example.open().getQuery("CustomersByRegion");
		// Each region gives six rows, and the REGION column of the first and last rows shows that
		// the bound value was used.
		Vector north = q.getRows(Example.region("North")), south = q.getRows(Example.region("South"));
		assertEquals(6, north.size());
		assertEquals(6, south.size());
		assertEquals("North", ((Hashtable) north.elementAt(5)).get("REGION"));
		assertEquals("South", ((Hashtable) south.elementAt(0)).get("REGION"));
		// The quoted text is bound as one value, so it matches no region and returns no rows
		// instead of widening the filter.
		assertEquals(0, q.getRows(Example.region("North' OR '1'='1")).size());
		try {
			// Without a Region entry the query fails, and the message names the parameter in
			// quotes.
			q.getRows(new Hashtable());
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("'Region'"));
		}
	}

	@Test
	public void validateChecksTheGridAndTheMargins() throws Exception {
		PaperStock ps = Example.open().getPaperStock("Labels3x10");
		// The flag turns the margin check on: a 20-point left margin passes with it off and fails
		// with it on.
		ps.validate(true);
		ps.setLeftMargin(POINTS, 20);
		ps.validate(false);
		try {
			ps.validate(true);
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("margins"));
		}
		// Four labels across no longer fit on the 612 x 792 point sheet, and this fails even with
		// the margin check off.
		ps.setLabelsAcross(4);
		try {
			ps.validate(false);
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage().contains("past its 612.0 x 792.0 point sheet"));
		}
	}

	@Test
	public void badFilesSayWhatIsWrong() throws Exception {
		try {
			// A path that does not exist surfaces as FileNotFoundException, and the message names
			// the file.
			ProjectManager.open(new Example(), null, "nope.jrp");
			fail();
		} catch (java.io.FileNotFoundException ex) {
			assertTrue(ex.getMessage().contains("nope.jrp"));
		}
		// Each broken file pairs by index with the text its error must contain: truncated XML, a
		// wrong root element, and an unknown child element.
		String[] files = { "<project><report", "<reports/>", "<project><tabel/></project>" };
		String[] messages = { "Malformed project file", "root element is <reports>", "Unknown element <tabel>" };
		for (int i = 0; i < files.length; i++) {
			try {
				ProjectManager.open(new Example(), null, new ByteArrayInputStream(files[i].getBytes()));
				fail();
			} catch (Exception ex) {
				assertTrue(ex.getMessage(), ex.getMessage().contains(messages[i]));
			}
		}
	}
}
