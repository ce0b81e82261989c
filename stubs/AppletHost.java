/*
 * STAND-IN: the browser's Java plug-in, for starting the JALNETRO Reports 2.0 applet on this
 * machine. It is not a browser: it makes the real JalnetroReportApplet1, gives it an AppletStub
 * whose getParameter serves the NAME=VALUE arguments (names in any case), puts it in a Frame, and
 * calls init() and start(). Closing the frame stops and destroys the applet.
 *
 *   java -cp JalnetroReportApplet1/target/applet-2.0.jar stubs/AppletHost.java SRC=pages.zip PREVIEW=yes
 */
import com.jalnetro.JalnetroReportApplet1.JalnetroReportApplet1;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.Hashtable;

public class AppletHost {
	public static void main(String[] args) throws Exception {
		final Hashtable parameters = new Hashtable();
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0)
				parameters.put(args[i].substring(0, eq).toUpperCase(), args[i].substring(eq + 1));
		}
		final URL base = new File(".").getAbsoluteFile().toURI().toURL();
		// the page's context: showStatus goes to System.err, the rest answers nothing
		final AppletContext context = (AppletContext) Proxy.newProxyInstance(AppletHost.class.getClassLoader(),
				new Class[] { AppletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						if (m.getName().equals("showStatus") && a[0].toString().length() > 0)
							System.err.println("Status: " + a[0]);
						return null;
					}
				});
		final JalnetroReportApplet1 applet = new JalnetroReportApplet1();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return base; }
			public URL getCodeBase() { return base; }
			public String getParameter(String name) { return (String) parameters.get(name.toUpperCase()); }
			public AppletContext getAppletContext() { return context; }
			public void appletResize(int width, int height) { }
		});
		final Frame frame = new Frame("JALNETRO Reports 2.0");
		frame.add(applet);
		frame.setSize(900, 1000);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
		frame.validate();
	}
}
