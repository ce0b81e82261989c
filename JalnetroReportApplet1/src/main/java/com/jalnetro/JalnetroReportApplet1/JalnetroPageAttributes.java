package com.jalnetro.JalnetroReportApplet1;

/**
 * The size of a page in screen pixels, filled by JalnetroPrint.getPageAttributes.
 */
public class JalnetroPageAttributes {
	public int m_pagewidth = 0;
	public int m_pageheight = 0;
}
