/*
 * Contract for the project factory that ProjectManager loads. It opens a project from a URL or an
 * input stream, with an optional AWT parent component, and lists the projects and fonts the
 * runtime makes available.
 */
package com.jalnetro.report.engineinternal;

import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.RuntimeInterface;

import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

/**
 * Implemented by the class that ProjectManager loads as its project factory.
 */
public interface ProjectManagerInterface {

	public Project open(RuntimeInterface vo, java.awt.Component parent, URL u) throws Exception;

	public Project open(RuntimeInterface vo, java.awt.Component parent, InputStream is) throws Exception;

	public Vector getListOfAvailableProjects(RuntimeInterface vo) throws Exception;

	public Vector getListOfAvailableFonts(RuntimeInterface vo) throws Exception;
}
