/*
 * Declares a named computed field whose state can be restarted.
 */
package com.jalnetro.report.engine;

public interface ComputedField extends ElementInterface {
  public String getName();
  
  public void restart() throws Exception;
}
