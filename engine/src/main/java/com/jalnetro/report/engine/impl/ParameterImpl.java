/*
 * Holds a parameter's definition as attributes, plus a value set at run time. getValue returns
 * that value when one was set, and otherwise converts the initial value expression through
 * convert. convert turns text into a Double or a Date by data type, and turns text that does not
 * parse into an exception naming the parameter.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Parameter;

import java.text.SimpleDateFormat;

import org.w3c.dom.Element;

/**
 * A parameter: a value given by the caller, else its initial value expression converted to its
 * data type.
 */
class ParameterImpl extends ElementImpl implements Parameter {
	/**
	 * Null means no value was set, so setValue(null) falls back to the initial value again.
	 */
	Object m_value = null;

	ParameterImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public Object getValue() throws Exception {
		return m_value != null ? m_value : getInitialValue();
	}

	public void setValue(Object value) throws Exception {
		m_value = value;
	}

	public String getDataType() {
		return attribute("dataType", DATATYPE_PLAINTEXT);
	}

	public void setDataType(String type) throws Exception {
		setAttribute("dataType", type);
	}

	public boolean isPrompt() throws Exception {
		return flag("prompt", false);
	}

	public void setPrompt(boolean prompt) throws Exception {
		setAttribute("prompt", String.valueOf(prompt));
	}

	public boolean isRequired() throws Exception {
		return flag("required", false);
	}

	public void setRequired(boolean required) throws Exception {
		setAttribute("required", String.valueOf(required));
	}

	public boolean isAllowZeroLength() throws Exception {
		return flag("allowZeroLength", true);
	}

	public void setAllowZeroLength(boolean allowZeroLength) throws Exception {
		setAttribute("allowZeroLength", String.valueOf(allowZeroLength));
	}

	public String getInitialValueExpression() throws Exception {
		// Null when no expression is set; convert passes it through, so getInitialValue then gives
		// null.
		return attribute("initialValueExpression", null);
	}

	public void setInitialValueExpression(String expression) throws Exception {
		setAttribute("initialValueExpression", expression);
	}

	public Object getInitialValue() throws Exception {
		return convert(getInitialValueExpression());
	}

	/**
	 * Text converted to the data type: Double for Number and Currency, a Date for Date and Time
	 * (yyyy-MM-dd[ HH:mm[:ss]]); other values as they are. Empty text stays empty.
	 */
	Object convert(Object v) throws Exception {
		// Non-text values and blank text are returned as they are, so a Double given by the caller
		// or an empty string is never parsed.
		if (!(v instanceof String) || ((String) v).trim().length() == 0)
			return v;
		String s = ((String) v).trim();
		String type = getDataType();
		try {
			if (type.equals(DATATYPE_NUMBER) || type.equals(DATATYPE_CURRENCY))
				return Double.valueOf(s);
			if (type.equals(DATATYPE_DATEANDTIME))
				return new SimpleDateFormat(s.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : s.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(s);
		} catch (Exception ex) {
			// Any parse failure, including the NumberFormatException from Double.valueOf, becomes
			// one message naming the parameter and the text.
			throw new Exception("Parameter '" + getName() + "': '" + s + "' is not a " + type + " value.");
		}
		// Other data types give back the trimmed text.
		return s;
	}
}
