package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ConvertTo;
import com.jalnetro.report.engine.PrintTo;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * A printto or convertto element: its name, whether it is enabled, and its other attributes as
 * settings.
 */
class OutputImpl extends ElementImpl implements PrintTo, ConvertTo {
	Hashtable m_settings;

	OutputImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
		m_settings = (Hashtable) m_attributes.clone();
		m_settings.remove("name");
		m_settings.remove("enabled");
	}

	public boolean isEnabled() {
		return flag("enabled", true);
	}

	public void setEnabled(boolean enable) {
		setAttribute("enabled", String.valueOf(enable));
	}

	public Hashtable getSettings() {
		return m_settings;
	}
}
