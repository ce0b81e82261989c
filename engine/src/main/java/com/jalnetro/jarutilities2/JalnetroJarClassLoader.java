package com.jalnetro.jarutilities2;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;

/**
 * Class loader that knows the folder of the jar (or class folder) holding a given resource.
 */
public class JalnetroJarClassLoader extends ClassLoader {
	String m_jarDir = null;

	/**
	 * @param resource a resource held by the jar to locate
	 * @param parent the loader to delegate to; null for the loader of this class
	 * @param name the name of this loader
	 */
	public JalnetroJarClassLoader(String resource, ClassLoader parent, String name) {
		super(name, parent != null ? parent : JalnetroJarClassLoader.class.getClassLoader());
		URL u = getParent().getResource(resource);
		try {
			File f = null;
			if (u != null && "jar".equals(u.getProtocol()))
				f = new File(((JarURLConnection) u.openConnection()).getJarFileURL().toURI());
			else if (u != null && "file".equals(u.getProtocol())) {
				// strip the resource path to get the class folder
				f = new File(u.toURI());
				for (int i = resource.indexOf('/'); i != -1; i = resource.indexOf('/', i + 1))
					f = f.getParentFile();
				f = f.getParentFile();
			}
			if (f != null)
				m_jarDir = f.getAbsoluteFile().getParent() + File.separator;
		} catch (Exception ex) {
			m_jarDir = null;
		}
	}

	/**
	 * The folder, ending with the separator, that holds the jar or class folder of the resource;
	 * null when the resource was not found.
	 */
	public String getJarDir() {
		return m_jarDir;
	}

	/**
	 * Loads the named class through this loader; null when it does not exist.
	 */
	public Class getClass(String name) {
		try {
			return loadClass(name);
		} catch (ClassNotFoundException ex) {
			return null;
		}
	}
}
