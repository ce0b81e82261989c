/*
 * Opens the example project through ProjectManager, formats its report for one region, prints the
 * page count and size, and writes the page file of its request to sales-pages.zip.
 */
import com.jalnetro.report.engine.DocumentInterface;
import com.jalnetro.report.engine.ElementInterface;
import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;
import com.jalnetro.report.engine.RuntimeInterface;

import java.io.FileOutputStream;
import java.util.Hashtable;

public class SalesExample {
	public static void main(String[] args) throws Exception {
		// Final so that the anonymous runtime below can read and write the table; all three
		// runtime methods answer from it.
		final Hashtable properties = new Hashtable();
		RuntimeInterface runtime = new RuntimeInterface() {
			public boolean containsProperty(String name) { return properties.containsKey(name); }
			public Object getProperty(String name) { return properties.get(name); }
			public void putProperty(String name, Object value) { properties.put(name, value); }
		};
		Project project = ProjectManager.open(runtime, null, "sales.jrp");
		Hashtable parameters = new Hashtable();
		// The first program argument picks the region, and North is used when none is given.
		parameters.put("Region", args.length > 0 ? args[0] : "North");

		// The report is formatted here only for the page figures. run below formats the request's
		// own source a second time.
		DocumentInterface doc = project.getReport("SalesReport").format(runtime, null, null, parameters, null);
		System.out.println(doc.getPageCount() + " page(s) of " + doc.getPageWidth(ElementInterface.INCHES) + " x "
				+ doc.getPageHeight(ElementInterface.INCHES) + " inches");

		// run writes to this stream only when a ConvertTo is enabled. Otherwise the file stays
		// empty and type prints as null.
		FileOutputStream out = new FileOutputStream("sales-pages.zip");
		String type = project.getRequest("SalesReport").run(runtime, null, null, parameters, out);
		out.close();
		System.out.println("sales-pages.zip: " + type);
		project.dispose();
	}
}
