package com.jalnetro.servlet;

import com.jalnetro.report.engine.Project;

import java.io.File;

/**
 * An open project kept by the request servlet with the file it came from and that file's
 * modification time when it was opened, and the number of requests running it.
 */
public class ProjectCacheEntry 
{
	public File m_f = null;
	public Project m_p = null;
	public long m_lastmodified = 0;
	public int m_users = 0; // requests running the project

	public ProjectCacheEntry(File f, Project p, long lastmodified)
	{
		m_f = f;
		m_p = p;
		m_lastmodified = lastmodified;
	}
}
