package com.jalnetro.report.engine;

/**
 * The environment a project runs in: a table of named properties such as Application.dir,
 * Application.fonts and Application.font.manager.
 */
public interface RuntimeInterface {

	public boolean containsProperty(String name);

	public Object getProperty(String name);

	public void putProperty(String name, Object value);
}
