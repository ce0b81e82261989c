/*
 * Opens report projects and lists available projects and fonts by handing each call to
 * implementation classes that a jar class loader loads by name. Every public entry point first
 * calls init. init creates the loader once, fills in directory properties on the runtime object,
 * and caches the two loaded classes in static fields. Each call then creates a fresh
 * implementation object and forwards its arguments to it. This static state is shared across the
 * process and is set up while holding the class lock.
 */
package com.jalnetro.report.engine;

import com.jalnetro.jarutilities2.JalnetroJarClassLoader;
import com.jalnetro.report.engineinternal.LicenseManagerInterface;
import com.jalnetro.report.engineinternal.ProjectManagerInterface;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ProjectManager opens projects.
 * It also can find projects and fonts on disk.
 *
 * ProjectManager loads its implementation through com.jalnetro.report.engine.impl.ProjectManagerFactory
 */
public class ProjectManager {
	/**
	 * Created on the first init and reused after that; getJarDir returns null until it exists.
	 */
	static JalnetroJarClassLoader s_loader = null;
    
	/**
	 * Set by init; the open and list methods instantiate it and cast the result to
	 * ProjectManagerInterface.
	 */
	static Class	s_ProjectManagerFactoryClass = null;
	/**
	 * Holds the class loaded as LicenseManagerFactory; doLicenseCheck casts its instances to
	 * LicenseManagerInterface.
	 */
	static Class	s_licenseManagerInterfaceClass = null;
    
	protected ProjectManager() {
	}
    
	/**
	 * Do some initialization
	 */
	public static synchronized void init(RuntimeInterface vo) throws Exception {
		if (s_loader == null)
			s_loader = new JalnetroJarClassLoader("com/jalnetro/report/rtf/charsets/ansi.txt", null, "PEERNETReportsRuntime2");
        
		if (vo != null && s_loader != null && s_loader.getJarDir() != null) {
			// The jar dir is joined directly to "..", so a jar dir of "/x/bin/" gives
			// "/x/bin/../projects".
			String dir = s_loader.getJarDir() + ".." + File.separator + "projects"; // set default application.dir
            
			// An Application.dir the caller already set wins over the default, and dir takes that
			// value for the lib and fonts paths below.
			if (vo.containsProperty("Application.dir") == false) // if application.dir not set
				vo.putProperty("Application.dir", dir); // set default application.dir
			else
				// if set, get again
				dir = vo.getProperty("Application.dir").toString();
            
			// These are overwritten on every init, so they always follow the current
			// Application.dir; with dir "/x/projects" they become "/x/projects/lib" and
			// "/x/projects/fonts".
			vo.putProperty("Application.lib", dir + File.separator + "lib");
			vo.putProperty("Application.fonts", dir + File.separator + "fonts");
            
			if (vo.containsProperty("Application.license.dir") == false) // if dir for license file not set
				vo.putProperty("Application.license.dir", s_loader.getJarDir()); // set to jar dir
		}

		if (s_loader != null) {
			// The null checks load each class only once, however often init runs.
			if (s_ProjectManagerFactoryClass == null)
				s_ProjectManagerFactoryClass = s_loader.getClass("com.jalnetro.report.engine.impl.ProjectManagerFactory");
                
			if (s_licenseManagerInterfaceClass == null)
				s_licenseManagerInterfaceClass = s_loader.getClass("com.jalnetro.report.engine.impl.LicenseManagerFactory");
		}
	}
    
	public static Project open(RuntimeInterface vo, java.awt.Component parent, URL u) throws Exception {
		init(vo);
		// A new implementation instance is made for every call, so no state carries over between
		// opens.
		ProjectManagerInterface projectManagerInterface = (ProjectManagerInterface) s_ProjectManagerFactoryClass.newInstance();
		return projectManagerInterface.open(vo, parent, u);
	}
    
	public static Project open(RuntimeInterface vo, java.awt.Component parent, InputStream is) throws Exception {
		init(vo);
		ProjectManagerInterface projectManagerInterface = (ProjectManagerInterface) s_ProjectManagerFactoryClass.newInstance();
		return projectManagerInterface.open(vo, parent, is);
	}
    
	public static Project open(RuntimeInterface vo, java.awt.Component parent, String s) throws Exception {
		init(vo);
		File f = new File(s); // first try the supplied path
		// A relative name such as "a.xml" that is not found from the working directory is retried
		// as Application.dir plus separator plus "a.xml".
		if (f.exists() == false) // if the file doesn't exist then check in the application dir
			f = new File(vo.getProperty("Application.dir") + File.separator + s);
		URL u = f.toURL();
        
		// This goes through the URL overload, which runs init again.
		return open(vo, parent, u);
	}
    
	public static Vector getListOfAvailableProjects(RuntimeInterface vo) throws Exception {
		init(vo);
		ProjectManagerInterface projectManagerInterface = (ProjectManagerInterface) s_ProjectManagerFactoryClass.newInstance();
		return projectManagerInterface.getListOfAvailableProjects(vo);
	}
    
	public static Vector getListOfAvailableFonts(RuntimeInterface vo) throws Exception {
		init(vo);
		ProjectManagerInterface projectManagerInterface = (ProjectManagerInterface) s_ProjectManagerFactoryClass.newInstance();
		return projectManagerInterface.getListOfAvailableFonts(vo);
	}
    
	public static String getJarDir() {
		if (s_loader != null)
			return s_loader.getJarDir();
		return null;
	}

	/**
	 * The result is whatever the license implementation decides; init runs first so the class
	 * field is set.
	 */
	public static boolean doLicenseCheck(RuntimeInterface vo, Hashtable parameters, Hashtable licenseOptions) throws Exception {
		init(vo);
		LicenseManagerInterface licenseManagerInterface = (LicenseManagerInterface) s_licenseManagerInterfaceClass.newInstance();
		return licenseManagerInterface.doLicenseCheck(vo, parameters, licenseOptions);
	}
}
