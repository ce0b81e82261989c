package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engineinternal.LicenseManagerInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * Checks a licence key with the licence server. The server's reply is put into Msg; a reply that
 * starts with '$' is a refusal.
 */
public class LicenseManagerFactory implements LicenseManagerInterface {
	static final String LICENSE_FILE = "jalnetro.lic";

	/**
	 * The key is the KEY parameter, else the licence file's; it is sent to the runtime's
	 * LICENSESERVER property, through PROXYHOST:PROXYPORT when PROXYSET is true (runtime
	 * properties, else the JVM's proxy settings). An accepted key is written to the licence file.
	 */
	public boolean doLicenseCheck(RuntimeInterface vo, Hashtable parameters, Hashtable licenseOptions) throws Exception {
		File file = new File(vo.getProperty("Application.license.dir") + File.separator + LICENSE_FILE);
		String key = (String) parameters.get("KEY");
		if ((key == null || key.trim().length() == 0) && file.exists())
			key = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		String server = (String) vo.getProperty("LICENSESERVER");
		String msg;
		if (key == null || key.trim().length() == 0)
			msg = "$No licence key was given, and there is no licence file.";
		else if (server == null || server.trim().length() == 0)
			msg = "$No licence server is set.";
		else {
			key = key.trim();
			try {
				URL u = new URL(server.trim() + (server.indexOf('?') == -1 ? "?" : "&") + "KEY=" + URLEncoder.encode(key, "UTF-8"));
				Proxy proxy = Proxy.NO_PROXY;
				if ("true".equalsIgnoreCase(setting(vo, "PROXYSET", "proxySet", "false")))
					proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(setting(vo, "PROXYHOST", "proxyHost", "127.0.0.1"), Integer.parseInt(setting(vo, "PROXYPORT", "proxyPort", "8080"))));
				HttpURLConnection c = (HttpURLConnection) u.openConnection(proxy);
				c.setConnectTimeout(10000);
				c.setReadTimeout(10000);
				InputStream in = c.getInputStream();
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n = in.read(buf); n != -1; n = in.read(buf))
					reply.write(buf, 0, n);
				in.close();
				msg = reply.toString("UTF-8").trim();
				if (msg.length() == 0)
					msg = "$The licence server " + server + " gave no answer.";
			} catch (Exception ex) {
				msg = "$The licence server " + server + " could not be reached: " + ex;
			}
		}
		licenseOptions.put("Msg", msg);
		if (msg.startsWith("$"))
			return false;
		FileOutputStream out = new FileOutputStream(file);
		out.write(key.getBytes("UTF-8"));
		out.close();
		return true;
	}

	/**
	 * The runtime's property, else the JVM's system property, else the default.
	 */
	static String setting(RuntimeInterface vo, String name, String systemName, String def) {
		return vo.containsProperty(name) ? String.valueOf(vo.getProperty(name)) : System.getProperty(systemName, def);
	}
}
