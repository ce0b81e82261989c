package com.jalnetro.servlet;

import com.jalnetro.report.engine.Project;
import com.jalnetro.report.engine.ProjectManager;
import com.jalnetro.report.engine.Request;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Strategy for processing servlet requests is as follows:
 * 1. I need a project name
 * 2. I need a request name
 * 3. I need parameters for the request
 */
public class JALNETROReportsServerRequestServlet extends HttpServlet 
{
	/**
	 * @param config
	 * @throws javax.servlet.ServletException
	 */
	public void init(ServletConfig config) throws ServletException 
	{
		super.init(config);
	}

	/**
	 * @param request
	 * @param response
	 * @throws javax.servlet.ServletException
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		process(request, response);
	}			
					
	/**
	 * @param request
	 * @param response
	 * @throws javax.servlet.ServletException
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 	{
		process(request, response);
	}

	// ----- cache management
	protected Integer m_icount = new Integer(0);
	protected int m_count = 0;
	protected Object m_fontman = null;

    protected Hashtable m_cachedProjects = new Hashtable();
  
	/**
	 * @param request The incoming request
	 * @param response The response to write the output to
	 */
	public void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		// Initialize the runtime
		JALNETROReportsServerServletRuntimeInterface runtime = null;
		try
		{
			runtime = new JALNETROReportsServerServletRuntimeInterface("JALNETRO Reports 2.0",this,request,response);
		}
		catch (Throwable e)
		{
			// No runtime? Just bail, then!
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,JALNETROReportsServerServletRuntimeInterface.getStackTraceAsString("JALNETRO Reports 2.0 : Exception report",e));
			return;
		}

		// ----- handle debugging information
		int count = 0;
		long start = 0;
		long end = 0;
		if (runtime.containsProperty("DEBUG"))
		{
			synchronized (m_icount)
			{
				m_count++;
				count = m_count;
				System.err.println("Request #"+m_count+" started...");
				start = System.currentTimeMillis();
			}
			runtime.putProperty("Application.isDebugging","true");
		}

		// Default the projects directory (in case it wasn't already set)
		if (runtime.containsProperty("Application.dir") == false)
		{
			String projectsDir = getServletContext().getRealPath("WEB-INF"+File.separator+"projects");
			if ((projectsDir != null) && (projectsDir.length() > 0))
				runtime.putProperty("Application.dir",projectsDir);
		}
		
		// Default the license directory (in case it wasn't already set)
		if (runtime.containsProperty("Application.license.dir") == false)
		{
			String licenseDir = getServletContext().getRealPath("WEB-INF"+File.separator+"lib");
			runtime.putProperty("Application.license.dir",licenseDir);
		}

		// Copy out the project
		Project p = null;
		ProjectCacheEntry entry = null;
		try
		{
			{				
				// Try to figure out the project
				String projectFile = runtime.getRequiredParameter("PROJECT");

				// Try to figure out the request
				String requestName = runtime.getRequiredParameter("REQUEST");

				// Find the file and cache it
				URL url = null;
				File f = null;
				
				// Let's try the relative path
				{
					File in = new File(projectFile);
					if (in.exists() == false)
					{
						// look for it relative to the default project directory
						in = new File(runtime.getProperty("Application.dir") + File.separator + projectFile);
					}
					f = in;
				}
				// Only projects inside the projects directory are opened
				if (f.getCanonicalPath().startsWith(new File(String.valueOf(runtime.getProperty("Application.dir"))).getCanonicalPath() + File.separator) == false)
					throw new Exception("Project '" + projectFile + "' is not in the projects directory.");
				String fullName = f.getAbsolutePath();
				
				// Do we have it in the cache?
				synchronized (m_cachedProjects)
				{
					// Reuse the saved font manager, if there is one
					if (m_fontman != null)
					{
						runtime.putProperty("Application.font.manager", m_fontman);
					}

					// See if we are in the cache.
					entry = (ProjectCacheEntry)m_cachedProjects.get(fullName);
					
					// See whether we need to invalidate the cached contents
					if ((entry != null) && (entry.m_lastmodified != f.lastModified()))
					{
						// A project still in use is disposed by its last request
						if (entry.m_users == 0)
							entry.m_p.dispose();
						entry.m_p = null;
						entry.m_f = null;
						entry.m_lastmodified = 0;
						m_cachedProjects.remove(fullName);
						entry = null;
					}

					// If so, use it. Otherwise, create it.					
					if ((entry != null) && (entry.m_p != null))
					{
						p = entry.m_p;
					}
					else
					{
						// ... open the project using the runtime
						p = ProjectManager.open(runtime,null,f.toURL());
						
						if (runtime.containsProperty("Application.nocache") == false)
						{
							entry = new ProjectCacheEntry(f,p,f.lastModified());
							m_cachedProjects.put(fullName,entry);
						}
					}
					if (entry != null)
						entry.m_users++;
					
                    // Save the font manager for later requests
                    if (m_fontman == null)
                    {
                        m_fontman = runtime.getProperty("Application.font.manager");
                    }
				}

				// Find the request
				Request r = p.getRequest(requestName);
				if (r != null)
				{
					// Initialize the request to run
				    File requestFile = null;
					FileOutputStream requestOut = null;
				    
                    ByteArrayOutputStream os = null;
                    
                    BufferedOutputStream bos = null;
                    try
					{
					    try
					    {
					        requestFile = File.createTempFile("pnreq",".tmp");
		                    requestOut = new FileOutputStream(requestFile);
					    }
					    catch (Throwable t)
					    {				
					        if (requestOut != null)
					        {
					            try { requestOut.close(); } catch (Throwable t2) { }
					        }
					        
					        if (requestFile != null)
					        {
					            requestFile.delete();
					        }
					        
					        requestOut  = null;
					        requestFile = null;
					    }
					    
				        // ----- process the request to create the output (in memory if no temp file is available).
				        if (requestFile == null)
				        {
				            os = new ByteArrayOutputStream();
				            bos = new BufferedOutputStream(os,4096);
				        }
				        else
				        {
				            bos = new BufferedOutputStream(requestOut,4096);
				        }

				        // ----- run the request and watch for a response
			            String contentType = r.run(runtime,null,null,runtime.getParameterValues(),bos);				        
			            
			            // ----- if there is a content type returned, then stream the output back out to the response
			            if (contentType != null)
				        {
			            	// flush the stream so all is written properly.
			                bos.close();
			                bos = null;
			                
				            if (os != null)
				            {
					            os.flush();
					            os.close();
						        
								byte[] data = os.toByteArray();
								os = null;
	
				                // Write the results to our actual outgoing response
				                response.setContentType(contentType);
								OutputStream writer = response.getOutputStream();
								writer.write(data);
								writer.flush();
								writer.close();
				            }
				            else
				            {
				                if (requestOut != null)
				                {
				                    try { requestOut.close(); } catch (Throwable t) { }
					                requestOut = null;
				                }
				                
								FileInputStream in = null;
								BufferedInputStream bin = null;
								try
								{
									in = new FileInputStream(requestFile);
									bin = new BufferedInputStream(in);
									
									byte[] buf = new byte[4096];
									
					                // Write the results to our actual outgoing response
					                response.setContentType(contentType);
									OutputStream writer = response.getOutputStream();


				                    int nLen = bin.read(buf);
	     	 								 
		     	 					while (nLen != -1)
					     	 		{
					     	 			if (nLen > 0)
						     	 			writer.write(buf,0,nLen);
	           
					     	 			nLen = bin.read(buf);
					     	 		}
									
									writer.flush();
									writer.close();
									
								}
								catch (Throwable t)
								{
									runtime.reportException(t);
								}
								finally
								{
									if (bin != null)
									{
									    try { bin.close(); } catch (Throwable t) { }									    
										bin = null;
									}
									
									if (in != null)
									{
									    try { in.close(); } catch (Throwable t) { }									    
										in = null;
									}
								}
				            }
				        }						
                    }
					catch (Throwable ex)
					{
	           			runtime.reportException(ex);
	           		}
					finally
					{										    		
					    if (bos != null)
					    {
					        try { bos.close(); } catch (Throwable t) { }
						    bos = null;
					    }
					    
					    if (os != null)
					    {
					        try { os.close(); } catch (Throwable t) { }
						    os = null;
					    }
					    
			            if (requestOut != null)
			            {
			                try { requestOut.close(); } catch (Throwable t) { }					            
				            requestOut = null;
			            }
			            
					    if (requestFile != null)
					    {
					        try { requestFile.delete(); } catch (Throwable t) { }					            
					    }

						requestOut = null;
               		}
				}
				else
				{
					throw new Exception("Request '"+ requestName + "' does not exist in project '" + projectFile + "'.");
				}
			}
		}
		catch (Throwable ex)
		{
			runtime.reportError(ex);
		}
		finally
		{
			// Release the project: one opened without the cache, or replaced in it while in use, is disposed
			if (entry != null)
			{
				synchronized (m_cachedProjects)
				{
					if ((--entry.m_users == 0) && (entry.m_p == null))
						p.dispose();
				}
			}
			else if (p != null)
				p.dispose();

			// See if we should end the timing block
			if (runtime.containsProperty("DEBUG"))
			{
				synchronized (m_icount)
				{
					end = System.currentTimeMillis();
					System.err.println("Request #"+count+" ended in "+(end - start)+" ms");
				}
			}
			
			// Dispose of the servlet runtime
			runtime.dispose();					
		}
	}

	public void destroy() 
	{
	    synchronized (m_cachedProjects)
	    {	    	
		    // Clean up the cache so the cached projects that may
		    // already be open can be closed.
		    ProjectCacheEntry entry = null;
		    
		    // Loop over all values
		    for (Enumeration enumeration = m_cachedProjects.elements(); enumeration.hasMoreElements() == true;)
		    {
		    	// Fetch the entry
		    	entry = (ProjectCacheEntry)enumeration.nextElement();
		    	
		    	// Null out the project
				if (entry.m_p != null)
				{
					entry.m_p.dispose();
					entry.m_f = null;
					entry.m_lastmodified = 0;
					entry.m_p = null;
				}
		    }
		    m_cachedProjects.clear();
	    }
	}

}
