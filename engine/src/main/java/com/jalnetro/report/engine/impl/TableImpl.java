package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Table;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * A database table: its source is a JDBC URL (with user and password) or a Connection set in its
 * place.
 */
class TableImpl extends ElementImpl implements Table {
	Object m_sourceObject = null;

	TableImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public Object getSourceObject() throws Exception {
		return m_sourceObject != null ? m_sourceObject : attribute("source", null);
	}

	public void setSourceObject(Object sourceObject) throws Exception {
		m_sourceObject = sourceObject;
	}

	/**
	 * Runs the statement on this table's connection; values are bound to its ? marks in order.
	 * Each row maps the upper-cased column labels to their values (null as "").
	 */
	Vector select(String sql, Vector values) throws Exception {
		Object source = getSourceObject();
		Connection c = source instanceof Connection ? (Connection) source
				: DriverManager.getConnection(String.valueOf(source), attribute("user", null), attribute("password", null));
		try {
			PreparedStatement ps = c.prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				Object v = values.elementAt(i);
				ps.setObject(i + 1, v instanceof java.util.Date ? new java.sql.Timestamp(((java.util.Date) v).getTime()) : v);
			}
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			Vector rows = new Vector();
			while (rs.next()) {
				Hashtable row = new Hashtable();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					Object v = rs.getObject(i);
					row.put(md.getColumnLabel(i).toUpperCase(), v != null ? v : "");
				}
				rows.addElement(row);
			}
			ps.close();
			return rows;
		} finally {
			if (c != source)
				c.close();
		}
	}

	Vector getRows() throws Exception {
		return select("SELECT * FROM " + getName(), new Vector());
	}
}
