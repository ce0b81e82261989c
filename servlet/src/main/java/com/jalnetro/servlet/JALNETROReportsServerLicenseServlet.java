package com.jalnetro.servlet;

import com.jalnetro.report.engine.ProjectManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JALNETROReportsServerLicenseServlet extends HttpServlet 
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
				in.put(key,value);
			}
		}

		boolean bIsError = true;
		try
		{			
			// --- LICENSE CHECK
			{
				// Use the proxy properties that have been set, if they haven't been already.
				String set = System.getProperty("proxySet") != null ? System.getProperty("proxySet").toString() : "false";
				String port = System.getProperty("proxyPort") != null ? System.getProperty("proxyPort").toString() : "8080";
				String addr = System.getProperty("proxyHost") != null ? System.getProperty("proxyHost").toString() : "127.0.0.1";
				if (in.containsKey("PROXYSET") == false)
					in.put("PROXYSET",set);
				if (in.containsKey("PROXYHOST") == false)
					in.put("PROXYHOST",addr);
				if (in.containsKey("PROXYPORT") == false)
					in.put("PROXYPORT",port);

				// Make sure the directory is set properly
				if (runtime.containsProperty("Application.dir") == false)
				{
					String projectsDir = getServletContext().getRealPath("WEB-INF"+File.separator+"projects");
					System.err.println("Projects Dir "+projectsDir);
					if ((projectsDir != null) && (projectsDir.length() > 0))
						runtime.putProperty("Application.dir",projectsDir);
				}
				if (runtime.containsProperty("Application.license.dir") == false)
				{
					String licenseDir = getServletContext().getRealPath("WEB-INF"+File.separator+"lib");
					System.err.println("License Dir "+licenseDir);
					runtime.putProperty("Application.license.dir",licenseDir);
				}

				// Perform the license check
				ProjectManager.doLicenseCheck(runtime,in,in);
				String msg = in.get("Msg").toString().trim();
				bIsError = msg.charAt(0) == '$';
				if (bIsError)
					in.put("Msg",msg.substring(1,msg.length()));
				else
					in.put("Msg","Licensed.");
			}
		}
		catch (Throwable ex)
		{
			// An uncaught exception has occured -- dump it to the user
			runtime.reportException(ex);
		}
		
		// Did we have any reason to continue on?
		if (runtime.isContinue())
		{		
			response.setContentType("text/html");
			OutputStream out = response.getOutputStream();
			try 
			{
				// Let's do our own template processing, to keep things clean
				String virPath = in.get("TEMPLATE").toString();
				String docPath = request.getRealPath(virPath);
				checkTemplateLocation(virPath,docPath);

				// Start assigning output to our output stream
				processTemplate(docPath,in,out); 								
			}
			catch (Throwable ex) 
			{
				// An uncaught exception has occured -- dump it to the user
				runtime.reportException(ex);
			}
			finally
			{				
				out.flush();
				out.close();
			}
		}
	}

	public void destroy() 
	{
	}

	private void checkTemplateLocation(String virPath,String docPath) throws IOException
	{
		String root = getServletContext().getRealPath("/");
		if ((docPath == null) || (root == null))
			return;
		String base = new File(root).getCanonicalPath();
		if (base.endsWith(File.separator) == false)
			base = base+File.separator;
		String target = new File(docPath).getCanonicalPath();
		if ((target.startsWith(base) == false) && ((target+File.separator).equals(base) == false))
			throw new IOException("Template '"+virPath+"' is outside the web application.");
	}
		
	public void processTemplate(String result_template,Hashtable args,OutputStream out) 
		throws Exception
	{
		BufferedReader templateFile = null;
		FileInputStream fin = null;		
		BufferedWriter outb = null;		
		try 
		{
			fin = new FileInputStream(new File((result_template)));
			InputStreamReader ins = new InputStreamReader(fin,"UTF8");
			templateFile = new BufferedReader(ins);
			// wrap the output stream for UTF-8 writing
			OutputStreamWriter outs = new OutputStreamWriter(out,"UTF8");
	
			outb = new BufferedWriter(outs);
			
			if (templateFile != null) 
			{
				int index = -1;
				int from_index = 0;
				String buff = null;
		   
				int uniqueID = -1;
				String name = null;
				String value  = null;
				String reader = templateFile.readLine();
				if (reader != null)
					reader+="\n";
				
				while (reader != null) 
				{
					// Check to see if any of the values in here can be replaced
					from_index = 0;
					do 
					{
						   buff = "";
						   
						   // look for [ symbol for replacing with variable
						   index = reader.indexOf("[",from_index);
						   if (index != -1)
						   {
								// Look for the end bracket
								int end_index = reader.indexOf("]",index+1);
								if (end_index != -1)
								{								
									   // Read the name
									name = reader.substring(index + 1, end_index);

									// change the index to be past variable
									from_index = end_index;

									// Look for a value
									Object v = args.get(name);
									if (v instanceof String)
									{
										value = (String)v;
										if (value != null)
										{
											// okay, we've found a unique value. Replace it
											// begin output value creation with data from buffer
											buff = reader.substring(0, index);
													  
											buff += value;
														  
											if (end_index + 1 < reader.length())
											{                                     
												// slap in the rest of the line
												buff += reader.substring(end_index + 1, reader.length());
											}
											reader = buff;
											from_index = index + value.length();
										}
									}
									else if (v instanceof Exception)
									{
										value = ((Exception)v).toString();
										
										buff = reader.substring(0, index);

										buff += value;
														  
										if (end_index + 1 < reader.length())
										{                                     
											// slap in the rest of the line
											buff += reader.substring(end_index + 1, reader.length());
										}
										reader = buff;
										from_index = index + value.length();
									}									
								}
								else
									from_index = index + 1;
							}
					}
					while (index != -1);
					
					// this can either be the replaced output or it can be something just to echo
					outb.write(reader);
				   
					reader = templateFile.readLine();
					if (reader != null)
						reader += "\n";
				}
	   
				templateFile.close();
			}
		} 
		finally
		{
			if (outb != null)
				outb.flush();
				
			if (fin != null)			
				fin.close();
		}
   }

}
