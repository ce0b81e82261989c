/*
 * Test helper: a Hashtable-backed runtime whose Application.dir points at the web app's projects
 * folder. It adds shortcuts to open the example project, to build a one-entry Region parameter
 * table, and to pick a page's drawings by element name.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;
import com.jalnetro.report.engine.RuntimeInterface;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A runtime whose Application.dir is the web app's projects folder, and ways into the example
 * project.
 */
class Example implements RuntimeInterface {
	/**
	 * The relative path resolves against the working directory when the class loads, so the tests
	 * expect to run from the servlet module's folder.
	 */
	static final File DIR = new File("src/main/webapp/WEB-INF/projects").getAbsoluteFile();
	Hashtable m_properties = new Hashtable();

	Example() {
		m_properties.put("Application.dir", DIR.getPath());
	}

	public boolean containsProperty(String name) { return m_properties.containsKey(name); }
	public Object getProperty(String name) { return m_properties.get(name); }
	public void putProperty(String name, Object value) { m_properties.put(name, value); }

	/**
	 * Each call passes a new runtime, with its own property table, to ProjectManager.
	 */
	static Project open() throws Exception {
		return ProjectManager.open(new Example(), null, "sales.jrp");
	}

	static Hashtable region(String region) {
		Hashtable parameters = new Hashtable();
		parameters.put("Region", region);
		return parameters;
	}

	/**
	 * The drawings of a page that belong to the named element.
	 */
	static Vector drawings(Object doc, int page, String name) {
		// Reads DocumentImpl's page list directly. m_pages holds one Vector of Drawing per page,
		// counted from 0, and a page past the end makes elementAt throw.
		Vector all = (Vector) ((DocumentImpl) doc).m_pages.elementAt(page);
		Vector found = new Vector();
		for (int i = 0; i < all.size(); i++) {
			Drawing d = (Drawing) all.elementAt(i);
			// Matching is exact and case-sensitive, unlike the parameter lookups in Values.
			if (name.equals(d.m_element.getName()))
				found.addElement(d);
		}
		return found;
	}
}
