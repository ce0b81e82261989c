package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Parameter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Named values: parameters checked against their definitions, and [Name] tokens replaced by
 * values.
 */
class Values {

	/**
	 * The value under a name, whatever its case; null when there is none or no name.
	 */
	static Object lookup(Hashtable t, String name) {
		if (t == null || name == null)
			return null;
		Object v = t.get(name);
		for (Enumeration en = t.keys(); v == null && en.hasMoreElements();) {
			Object key = en.nextElement();
			if (key.toString().equalsIgnoreCase(name))
				v = t.get(key);
		}
		return v;
	}

	/**
	 * The given values with each defined parameter's value in its data type (the given one, else
	 * its own); throws naming a required parameter that has none, or an empty one that does not
	 * allow zero length.
	 */
	static Hashtable parameters(Parameter[] defs, Hashtable given) throws Exception {
		Hashtable values = new Hashtable();
		if (given != null)
			values.putAll(given);
		for (int i = 0; i < defs.length; i++) {
			ParameterImpl p = (ParameterImpl) defs[i];
			Object v = lookup(given, p.getName());
			v = v != null ? p.convert(v) : p.getValue();
			if (v == null && p.isRequired())
				throw new Exception("Parameter '" + p.getName() + "' is required.");
			if (v != null && v.toString().length() == 0 && !p.isAllowZeroLength())
				throw new Exception("Parameter '" + p.getName() + "' may not be empty.");
			if (v != null)
				values.put(p.getName(), v);
		}
		return values;
	}

	/**
	 * The text with each [Name] replaced by its value. A text that is one token answers the value
	 * itself, in its own type. A name without a value stays as it is.
	 */
	static Object substitute(String text, Hashtable values) throws Exception {
		if (text == null)
			return "";
		if (text.startsWith("[") && text.indexOf(']') == text.length() - 1) {
			Object v = lookup(values, text.substring(1, text.length() - 1));
			return v != null ? v : text;
		}
		return replace(text, values, null);
	}

	/**
	 * The text with each [Name] replaced by its value; when bound is given, by a ? mark instead,
	 * the value added to bound, and a name without a value throws.
	 */
	static String replace(String text, Hashtable values, Vector bound) throws Exception {
		StringBuffer sb = new StringBuffer();
		int from = 0;
		for (int i = text.indexOf('['); i != -1; i = text.indexOf('[', from)) {
			int end = text.indexOf(']', i);
			if (end == -1)
				break;
			String name = text.substring(i + 1, end);
			Object v = lookup(values, name);
			if (v == null && bound != null)
				throw new Exception("No value is given for parameter '" + name + "'.");
			sb.append(text.substring(from, i)).append(v == null ? text.substring(i, end + 1) : bound != null ? "?" : v.toString());
			if (bound != null)
				bound.addElement(v);
			from = end + 1;
		}
		return sb.append(text.substring(from)).toString();
	}

	/**
	 * Whether two values are equal: numbers by value, others by their text.
	 */
	static boolean same(Object a, Object b) {
		if (a == null || b == null)
			return false;
		if (a instanceof Number && b instanceof Number)
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		return a.toString().equals(b.toString());
	}
}
