package com.jalnetro.servlet;

import com.jalnetro.report.engine.RuntimeInterface;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The runtime of one servlet request: properties from the servlet's init parameters, the
 * request's parameters, and the error page sent back to the client.
 */
public class JALNETROReportsServerServletRuntimeInterface implements RuntimeInterface 
{
	protected String m_name;
	protected HttpServlet m_servlet;
	protected HttpServletResponse m_response;
	protected Hashtable m_properties = new Hashtable();
	protected Hashtable m_parameters = new Hashtable();
	protected boolean m_continue = true;

	public JALNETROReportsServerServletRuntimeInterface(String name, HttpServlet servlet, HttpServletRequest request, HttpServletResponse response)
	{
		m_name = name;
		m_servlet = servlet;
		m_response = response;

		Enumeration en = servlet.getInitParameterNames();
		while (en.hasMoreElements())
		{
			String key = (String)en.nextElement();
			m_properties.put(key, servlet.getInitParameter(key));
		}

		en = request.getParameterNames();
		while (en.hasMoreElements())
		{
			String key = (String)en.nextElement();
			m_parameters.put(key, request.getParameter(key));
		}
	}

	public boolean containsProperty(String name)
	{
		return m_properties.containsKey(name);
	}

	public Object getProperty(String name)
	{
		return m_properties.get(name);
	}

	public void putProperty(String name, Object value)
	{
		if (value == null)
			m_properties.remove(name);
		else
			m_properties.put(name, value);
	}

	/**
	 * The request's parameters, name to value.
	 */
	public Hashtable getParameterValues()
	{
		return m_parameters;
	}

	/**
	 * The value of a request parameter that must be given; throws naming it when it is missing.
	 */
	public String getRequiredParameter(String name) throws Exception
	{
		String value = (String)m_parameters.get(name);
		if ((value == null) || (value.trim().length() == 0))
			throw new Exception("The required parameter '"+name+"' is missing.");
		return value;
	}

	/**
	 * False once an error has been reported: nothing more should be sent to the client.
	 */
	public boolean isContinue()
	{
		return m_continue;
	}

	public void reportError(Object error)
	{
		if (error instanceof Throwable)
			report(((Throwable)error).getMessage() != null ? ((Throwable)error).getMessage() : error.toString(), (Throwable)error);
		else
			report(String.valueOf(error), null);
	}

	public void reportException(Throwable ex)
	{
		report(getStackTraceAsString(m_name+" : Exception report", ex), ex);
	}

	/**
	 * Logs the message and, when nothing was sent yet, answers the client with an error page.
	 */
	protected void report(String message, Throwable ex)
	{
		m_continue = false;
		m_servlet.log(m_name+" : "+message, ex);
		if (m_response.isCommitted())
			return;
		try
		{
			m_response.reset();
			m_response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			m_response.setContentType("text/html");
			PrintWriter out = new PrintWriter(m_response.getOutputStream());
			out.println("<html><head><title>"+escape(m_name)+"</title></head><body>");
			out.println("<h2>"+escape(m_name)+"</h2><pre>"+escape(message)+"</pre></body></html>");
			out.flush();
			out.close();
		}
		catch (Throwable t)
		{
			m_servlet.log(m_name+" : the error page could not be sent", t);
		}
	}

	static String escape(String s)
	{
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}

	public static String getStackTraceAsString(String title, Throwable ex)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		pw.println(title);
		ex.printStackTrace(pw);
		pw.flush();
		return sw.toString();
	}

	/**
	 * Releases the response and the tables.
	 */
	public void dispose()
	{
		m_response = null;
		m_properties.clear();
		m_parameters.clear();
	}
}
