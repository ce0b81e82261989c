package com.jalnetro.report.engine;

public interface Table extends ElementInterface
{ //specific methods
/** Returns name of Table.
	@return String
*/
public String getName();

/**
 * The source object is untyped, and both accessors can throw.
 */
public Object getSourceObject() throws Exception;
public void setSourceObject(Object sourceObject) throws Exception;


} //end of Table interface
