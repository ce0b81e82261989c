/*
 * Declares a named input with an Object value, a String data type, prompt, required and
 * zero-length flags, and an initial value.
 */
package com.jalnetro.report.engine;

public interface Parameter extends ElementInterface {
  
  public String   getName();
  
  public Object getValue() throws Exception;
  
  public void setValue(Object value) throws Exception;
  
  public String getDataType();
  
  public void setDataType(String type) throws Exception;
  
  public boolean isPrompt() throws Exception;
  
  public void setPrompt(boolean prompt) throws Exception;
  
  public boolean isRequired() throws Exception;
  
  public void setRequired(boolean required)  throws Exception;
  
  public boolean isAllowZeroLength() throws Exception;
  
  public void setAllowZeroLength(boolean allowZeroLength)  throws Exception;
  
  /**
   * The initial value is given as a String expression with a setter and as an Object read through
   * getInitialValue, which has no setter.
   */
  public String getInitialValueExpression() throws Exception; 
  
  public void setInitialValueExpression(String expression)  throws Exception;
  
  public Object getInitialValue() throws Exception;
}
