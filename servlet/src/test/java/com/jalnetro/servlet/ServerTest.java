/*
 * Starts the web app from src/main/webapp in an embedded Jetty server bound to a free loopback
 * port, then drives its admin, request and license servlets over HTTP. The server starts once
 * before all tests and stops after them. Each test builds its URLs from the shared base address.
 * The licence test also launches stubs/LicenseServer.java as a separate process and points the
 * license servlet at it.
 */
package com.jalnetro.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipInputStream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app as its web.xml joins it, in Jetty on a free loopback port.
 */
public class ServerTest {
	/**
	 * Shared by every test: set in start and used until stop.
	 */
	static Server s_server;
	static WebAppContext s_app;
	static String s_base;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, so runs do not clash on a fixed one.
		s_server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		s_app = new WebAppContext("src/main/webapp", "/");
		s_server.setHandler(s_app);
		s_server.start();
		// The real port is known only after start, so it is read back from the first connector.
		s_base = "http://localhost:" + ((ServerConnector) s_server.getConnectors()[0]).getLocalPort() + "/";
	}

	@AfterClass
	public static void stop() throws Exception {
		s_server.stop();
	}

	static HttpURLConnection open(String path) throws Exception {
		return (HttpURLConnection) new URL(s_base + path).openConnection();
	}

	static String get(String path) throws Exception {
		HttpURLConnection c = open(path);
		// HttpURLConnection throws from getInputStream for status 400 and above, so error pages
		// are read from the error stream instead.
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	@Test
	public void adminListsProjects() throws Exception {
		// The listing is one name per line, with a trailing newline.
		assertEquals("sales.jrp\n", get("admin?ACTION=getListOfAvailableProjects"));
	}

	@Test
	public void adminListsFonts() throws Exception {
		assertEquals("DejaVu Sans Mono\n", get("admin?ACTION=getListOfAvailableFonts"));
	}

	@Test
	public void adminRefusesOtherActions() throws Exception {
		assertTrue(get("admin").contains("ACTION is not set to a valid action"));
		assertTrue(get("admin?ACTION=delete").contains("ACTION is not set to a valid action"));
	}

	@Test
	public void requestStreamsPageFile() throws Exception {
		HttpURLConnection c = open("request?PROJECT=sales.jrp&REQUEST=AddressLabels&Region=East");
		// The page file is a zip with its own content type, and for East it holds a single page
		// image.
		assertEquals("application/x-jalnetro-pages", c.getContentType());
		ZipInputStream zip = new ZipInputStream(c.getInputStream());
		assertEquals("page1.png", zip.getNextEntry().getName());
		assertEquals(null, zip.getNextEntry());
	}

	@Test
	public void requestErrorsNameTheirCause() throws Exception {
		assertTrue(get("request?REQUEST=SalesReport").contains("'PROJECT' is missing"));
		assertTrue(get("request?PROJECT=sales.jrp").contains("'REQUEST' is missing"));
		assertTrue(get("request?PROJECT=sales.jrp&REQUEST=x").contains("Request 'x' does not exist in project 'sales.jrp'."));
		assertTrue(get("request?PROJECT=sales.jrp&REQUEST=SalesReport").contains("Parameter 'Region' is required."));
		File outside = File.createTempFile("sales", ".jrp");
		outside.deleteOnExit();
		Files.copy(Paths.get("src/main/webapp/WEB-INF/projects/sales.jrp"), outside.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// A copy of the real project placed outside WEB-INF/projects is refused because of its
		// path, even though its content is valid.
		assertTrue(get("request?PROJECT=" + outside.getPath() + "&REQUEST=AddressLabels&Region=East").contains("is not in the projects directory."));
	}

	@Test
	public void licenceCheckAgainstTheStandIn() throws Exception {
		assertTrue(get("license").contains("No licence key was given"));
		// Binding to port 0 and closing at once gives a port number that was free when checked,
		// for the child process to use.
		ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		String port = String.valueOf(free.getLocalPort());
		free.close();
		// The init parameter is changed on the running servlet, and the requests below expect the
		// change to apply without a restart.
		s_app.getServletHandler().getServlet("license").setInitParameter("LICENSESERVER", "http://localhost:" + port + "/");
		// Runs the licence server source file directly with the current Java launcher. Merging
		// stderr into stdout makes any startup error appear in the first line read.
		Process standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/LicenseServer.java", port)
				.redirectErrorStream(true).start();
		try {
			// Blocks until the child prints its start line, which comes after its server has
			// started, so the first request cannot arrive too early.
			String started = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
			assertTrue("The licence server stand-in did not start: " + started, started != null && started.startsWith("Licence server stand-in"));
			String page = get("license?KEY=ABC-123");
			assertTrue(page, page.contains("<p>\nThe licence key 'ABC-123' is not valid.\n</p>"));
			// a server named by the request is not asked
			page = get("license?KEY=ANY-KEY&LICENSESERVER=" + URLEncoder.encode(s_base + "admin?ACTION=getListOfAvailableProjects", "UTF-8"));
			assertTrue(page, page.contains("The licence key 'ANY-KEY' is not valid."));
			// A refused key leaves no licence file in the lib directory.
			assertFalse(new File("src/main/webapp/WEB-INF/lib/jalnetro.lic").exists());
		} finally {
			standIn.destroy();
			// Waiting for the process to exit makes sure its port is closed before the unreachable
			// case is checked.
			standIn.waitFor();
		}
		// With the process gone, the same key now gets the message that the server could not be
		// reached.
		assertTrue(get("license?KEY=ABC-123").contains("could not be reached"));
	}
}
