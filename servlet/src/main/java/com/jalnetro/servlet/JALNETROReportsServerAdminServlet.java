/*
 * Answers plain-text listing queries for an admin client. Each call builds a runtime, merges
 * servlet init parameters with request parameters into one table, and sets default projects and
 * license directories under WEB-INF when the runtime lacks them. It then dispatches on ACTION to
 * print either project file paths relative to the projects directory or font names, one per line.
 * Because process is synchronized, requests to one servlet instance run one at a time, and unknown
 * actions or exceptions go to the runtime's reporting methods.
 */
package com.jalnetro.servlet;

import com.jalnetro.report.engine.ProjectManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JALNETROReportsServerAdminServlet extends HttpServlet 
{

	public void init() throws ServletException 
	{
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		process(request, response);
	}			
					
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		process(request, response);
	}

	public synchronized void process(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		// Initialize the runtime
		JALNETROReportsServerServletRuntimeInterface runtime = null;
		try
		{
			// If the runtime can't be built, the client gets a 500 carrying the stack trace text
			// and nothing else runs, since every later step needs the runtime.
			runtime = new JALNETROReportsServerServletRuntimeInterface("JALNETRO Reports 2.0",this,request,response);
		}
		catch (Throwable e)
		{
			// No runtime? Just bail, then!
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,JALNETROReportsServerServletRuntimeInterface.getStackTraceAsString("JALNETRO Reports 2.0 : Exception report",e));
			return;
		}
		
		Hashtable in = new Hashtable();
		
		// --- servlet parameters
		{
			// Copy the init parameters into our parameters table
			Enumeration en = getInitParameterNames();
			while (en.hasMoreElements())
			{
				Object key = en.nextElement();
				Object value = getInitParameter((String)key);
				in.put(key,value);
			}
		
			// Copy the request parameters into our parameters table
			 en = request.getParameterNames();
			while (en.hasMoreElements())
			{
				Object key = en.nextElement();
				Object value = request.getParameter((String)key);
				// Request parameters go in after init parameters, so a request value replaces an
				// init value with the same name.
				in.put(key,value);
			}
			
			// Default the projects directory (in case it wasn't already set)
			if (runtime.containsProperty("Application.dir") == false)
			{
				// getRealPath can return null, for instance when the web application isn't
				// unpacked on disk, so only a non-empty result is stored.
				String projectsDir = getServletContext().getRealPath("WEB-INF"+File.separator+"projects");
				System.err.println("Projects Dir "+projectsDir);
				if ((projectsDir != null) && (projectsDir.length() > 0))
					runtime.putProperty("Application.dir",projectsDir);
			}
			
			// Default the license directory (in case it wasn't already set)
			if (runtime.containsProperty("Application.license.dir") == false)
			{
				String licenseDir = getServletContext().getRealPath("WEB-INF"+File.separator+"lib");
				System.err.println("License Dir "+licenseDir);
				runtime.putProperty("Application.license.dir",licenseDir);
			}
		}

		// Let's get prepared to stream the output out		
		OutputStream outos = null;		
		boolean bIsError = true;
		try
		{			
			// Dispatch on the requested action
			String action = (String)in.get("ACTION");
			if ("getListOfAvailableProjects".equals(action))
			{
				Vector files = ProjectManager.getListOfAvailableProjects(runtime);
				
				response.setContentType("text/plain");
				outos = response.getOutputStream();

				{
					PrintStream pout = null;
					try 
					{
						pout = new PrintStream(outos);
						
						// If Application.dir is still unset, new File(null) throws here and the
						// catch below reports it.
						File base = new File((String)runtime.getProperty("Application.dir"));
						String basedir = base.getAbsolutePath();
						// The trailing separator makes the cut below drop it too: with base
						// /app/WEB-INF/projects, the file /app/WEB-INF/projects/sales/a.xml prints
						// as sales/a.xml.
						if (basedir.endsWith(File.separator) == false)
							basedir = basedir+File.separator;
						
						for (int i = 0; i < files.size(); i++)
						{
							File f = (File)files.elementAt(i);
							String path = f.getAbsolutePath();
							// Assumes each listed file lies under basedir, since the prefix is
							// removed by length alone, without comparing the text.
							path = path.substring(basedir.length(),path.length());
							pout.println(path);
						}
					} 
					catch (Throwable ex) 
					{
						runtime.reportException(ex);
					} 
					finally
					{				
						if (pout != null)
						{							
							pout.flush();
							// pout wraps outos, so closing it closes the response stream as well.
							pout.close();
						}											
					}
				}	
			}
			else if ("getListOfAvailableFonts".equals(action))
			{
				Vector fontnames = ProjectManager.getListOfAvailableFonts(runtime);
				
				response.setContentType("text/plain");
				outos = response.getOutputStream();

				{
					PrintStream pout = null;
					try 
					{
						pout = new PrintStream(outos);
						
						for (int i = 0; i < fontnames.size(); i++)
							pout.println(fontnames.elementAt(i).toString());
					} 
					catch (Throwable ex) 
					{
						runtime.reportException(ex);
					} 
					finally
					{				
						if (pout != null)
						{							
							pout.flush();
							pout.close();
						}											
					}
				}				
				
			}
			else
			{
				// Nothing matched, so tell the user they need to tell us what to do
				runtime.reportError("ACTION is not set to a valid action");
			}
		}
		catch (Throwable ex)
		{
			// An uncaught exception has occured -- dump it to the user
			runtime.reportException(ex);
		}
		finally
		{
			// outos stays null for an unknown ACTION or when the listing call throws before the
			// stream is fetched, so there is nothing to close then.
			if (outos != null)
			{
				outos.flush();
				outos.close();
			}
		}
		
	}

	public void destroy() 
	{
	}
}
