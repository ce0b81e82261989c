package com.jalnetro.report.engineinternal;

import com.jalnetro.report.engine.RuntimeInterface;

import java.util.Hashtable;

/**
 * Implemented by the class that ProjectManager loads as its licence manager.
 */
public interface LicenseManagerInterface {

	public boolean doLicenseCheck(RuntimeInterface vo, Hashtable parameters, Hashtable licenseOptions) throws Exception;
}
