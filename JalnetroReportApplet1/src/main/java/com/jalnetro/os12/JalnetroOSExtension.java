package com.jalnetro.os12;

import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * What the applet asks of the machine it runs on: the Java version and the printers.
 */
public class JalnetroOSExtension {

	/**
	 * Whether the running Java is version 1.4 or later.
	 */
	public static boolean isJDK14()
	{
		String v = System.getProperty("java.specification.version", "0");
		return !v.startsWith("1.") || Integer.parseInt(v.substring(2)) >= 4;
	}

	/**
	 * The name of the default printer, or null when there is none.
	 */
	public static String getDefaultPrinter()
	{
		PrintService service = PrintServiceLookup.lookupDefaultPrintService();
		return service != null ? service.getName() : null;
	}

	/**
	 * The names of the printers.
	 */
	public static String[] getAvailablePrinters()
	{
		PrintService[] services = PrinterJob.lookupPrintServices();
		String[] names = new String[services.length];
		for (int i = 0; i < services.length; i++)
			names[i] = services[i].getName();
		return names;
	}
}
