/*
 * Opens projects from a URL or a stream, and finds project files and fonts through runtime
 * properties. getListOfAvailableProjects walks Application.dir recursively for .jrp files.
 * getFontManager loads the fonts in Application.fonts once and stores the table back on the
 * runtime, so later calls and each ProjectImpl share it.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.RuntimeInterface;
import com.jalnetro.report.engineinternal.ProjectManagerInterface;

import java.awt.Font;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Opens project files and lists the projects and fonts on disk.
 */
public class ProjectManagerFactory implements ProjectManagerInterface {

	public Project open(RuntimeInterface vo, java.awt.Component parent, URL u) throws Exception {
		// The stream is closed in finally even when parsing fails; the stream overload leaves
		// closing to its caller.
		InputStream is = u.openStream();
		try {
			return new ProjectImpl(vo, is, u);
		} finally {
			is.close();
		}
	}

	public Project open(RuntimeInterface vo, java.awt.Component parent, InputStream is) throws Exception {
		return new ProjectImpl(vo, is, null);
	}

	public Vector getListOfAvailableProjects(RuntimeInterface vo) throws Exception {
		Vector files = new Vector();
		addProjects(new File(vo.getProperty("Application.dir").toString()), files);
		return files;
	}

	void addProjects(File dir, Vector files) {
		File[] list = dir.listFiles();
		// listFiles gives null for a path that is not a readable directory, which ends that branch
		// without error.
		if (list == null)
			return;
		// Sorting each directory keeps the list in name order, with a subfolder's files inserted
		// where the folder sorts.
		java.util.Arrays.sort(list);
		for (int i = 0; i < list.length; i++) {
			if (list[i].isDirectory())
				addProjects(list[i], files);
			else if (list[i].getName().toLowerCase().endsWith(".jrp"))
				files.addElement(list[i]);
		}
	}

	public Vector getListOfAvailableFonts(RuntimeInterface vo) throws Exception {
		Vector names = new Vector(getFontManager(vo).keySet());
		Collections.sort(names);
		return names;
	}

	/**
	 * The font manager kept under Application.font.manager: family name to the font loaded from
	 * the .ttf/.otf files in Application.fonts. Made when absent.
	 */
	static Hashtable getFontManager(RuntimeInterface vo) throws Exception {
		// Without a runtime a new empty table is returned and nothing is cached.
		if (vo == null)
			return new Hashtable();
		Hashtable fonts = (Hashtable) vo.getProperty("Application.font.manager");
		if (fonts == null) {
			fonts = new Hashtable();
			File[] list = vo.containsProperty("Application.fonts") ? new File(vo.getProperty("Application.fonts").toString()).listFiles() : null;
			// Only .ttf and .otf names, matched case-insensitively, are loaded; two files of one
			// family leave whichever loaded last.
			for (int i = 0; list != null && i < list.length; i++) {
				String name = list[i].getName().toLowerCase();
				if (name.endsWith(".ttf") || name.endsWith(".otf")) {
					Font f = Font.createFont(Font.TRUETYPE_FONT, list[i]);
					fonts.put(f.getFamily(), f);
				}
			}
			// Cached even when empty, so a missing or empty fonts folder is not searched again.
			vo.putProperty("Application.font.manager", fonts);
		}
		return fonts;
	}
}
