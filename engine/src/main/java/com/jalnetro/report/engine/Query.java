package com.jalnetro.report.engine;

/**
 * Query interface is the public interface to the Query element
 * 
 * @see com.jalnetro.report.engine.Request
 * @see com.jalnetro.report.engine.ConvertTo
 * @see com.jalnetro.report.engine.PrintTo
 */
public interface Query extends ElementInterface {
	/**
	 * Name identifying this query within its project.
	 */
	public String getName();
}
