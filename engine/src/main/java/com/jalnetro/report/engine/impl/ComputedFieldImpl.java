/*
 * Accumulates one aggregate over rows. Each update call folds the row's field value into running
 * totals: count, sum, sum of squares, min, max, first and last. getValue turns those totals into
 * the result of the operation attribute, and restart clears them back to zero.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ComputedField;

import org.w3c.dom.Element;

/**
 * A computed field: the aggregate named by its operation over its field's values in the rows.
 */
class ComputedFieldImpl extends ElementImpl implements ComputedField {
	static final String[] OPERATIONS = { "none", "count", "sum", "avg", "min", "max", "first", "last",
		"var", "stdev", "varp", "stdevp", "counter" };

	/**
	 * m_rows counts every row passed to update, while m_count counts only rows whose value was
	 * neither null nor empty; counter reports the first and count the second.
	 */
	int m_rows, m_count;
	double m_sum, m_sumOfSquares, m_min, m_max;
	Object m_first, m_last;

	ComputedFieldImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
		restart();
	}

	public void restart() throws Exception {
		m_rows = m_count = 0;
		m_sum = m_sumOfSquares = m_min = m_max = 0;
		m_first = m_last = null;
	}

	int getOperation() {
		String op = attribute("operation", "none").trim();
		for (int i = 0; i < OPERATIONS.length; i++) {
			if (OPERATIONS[i].equalsIgnoreCase(op))
				return i;
		}
		// A name matches OPERATIONS ignoring case and gives its index; any other text must be a
		// plain integer, or Integer.parseInt throws NumberFormatException.
		return Integer.parseInt(op);
	}

	/**
	 * Takes the field's value from a row.
	 */
	void update(java.util.Hashtable row) {
		m_rows++;
		Object v = Values.lookup(row, attribute("field", ""));
		if (v == null || "".equals(v))
			return;
		if (m_count == 0)
			m_first = v;
		m_last = v;
		// A value that is not a Number still counts and sets first and last, but it adds 0 to the
		// sums and can pull min or max to 0.
		double d = v instanceof Number ? ((Number) v).doubleValue() : 0;
		m_min = m_count == 0 ? d : Math.min(m_min, d);
		m_max = m_count == 0 ? d : Math.max(m_max, d);
		m_sum += d;
		m_sumOfSquares += d * d;
		m_count++;
	}

	Object getValue() {
		double n = m_count;
		// For values 2 and 4, n is 2, the sum is 6 and the squares total 20, so varp is (20 -
		// 36/2)/2 = 1 and var, scaled by n/(n-1), is 2.
		double varp = n > 0 ? (m_sumOfSquares - m_sum * m_sum / n) / n : 0;
		double var = n > 1 ? varp * n / (n - 1) : 0;
		switch (getOperation()) {
		case OPERATION_COUNT: return Integer.valueOf(m_count);
		case OPERATION_SUM: return Double.valueOf(m_sum);
		case OPERATION_AVG: return Double.valueOf(n > 0 ? m_sum / n : 0);
		case OPERATION_MIN: return Double.valueOf(m_min);
		case OPERATION_MAX: return Double.valueOf(m_max);
		case OPERATION_FIRST: return m_first;
		case OPERATION_LAST: return m_last;
		case OPERATION_VAR: return Double.valueOf(var);
		case OPERATION_STDEV: return Double.valueOf(Math.sqrt(var));
		case OPERATION_VARP: return Double.valueOf(varp);
		case OPERATION_STDEVP: return Double.valueOf(Math.sqrt(varp));
		case OPERATION_COUNTER: return Integer.valueOf(m_rows);
		}
		// An operation with no case above gives null.
		return null;
	}
}
