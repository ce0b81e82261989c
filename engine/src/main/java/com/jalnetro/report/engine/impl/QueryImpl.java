package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Query;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A query: its sql runs on its table's connection, each [Name] bound as a ? parameter.
 */
class QueryImpl extends ElementImpl implements Query {

	QueryImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	/**
	 * The rows of the query, its [Name] marks bound from the parameter values.
	 */
	public Vector getRows(Hashtable parameters) throws Exception {
		TableImpl table = (TableImpl) m_project.getTable(attribute("table", ""));
		if (table == null)
			throw new Exception("Query '" + getName() + "' names table '" + attribute("table", "") + "', which does not exist.");
		Vector values = new Vector();
		String sql = Values.replace(attribute("sql", ""), parameters, values);
		return table.select(sql, values);
	}
}
