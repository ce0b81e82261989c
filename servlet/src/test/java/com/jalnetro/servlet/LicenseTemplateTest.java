/*
 * Checks that filling the licence page template replaces the known placeholders on a line and
 * leaves the text around them as it was. Inserted values and unknown placeholders are also left
 * untouched.
 */
package com.jalnetro.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The licence page's placeholders replaced in the template.
 */
public class LicenseTemplateTest {

	@Test
	public void aLineWithTwoPlaceholdersKeepsAllItsText() throws Exception {
		File template = File.createTempFile("template", ".html");
		template.deleteOnExit();
		Files.write(template.toPath(), "<p>Key [KEY] answer: [Msg] [Other] end</p>\n".getBytes("UTF-8"));
		Hashtable args = new Hashtable();
		// The value for KEY is itself a placeholder, and the output keeps it as [Msg], so inserted
		// text is not substituted again. [Other] has no entry in args and stays as written.
		args.put("KEY", "[Msg]");
		args.put("Msg", "not valid");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new JALNETROReportsServerLicenseServlet().processTemplate(template.getPath(), args, out);
		assertEquals("<p>Key [Msg] answer: not valid [Other] end</p>\n", out.toString("UTF-8"));
	}
}
