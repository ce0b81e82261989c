/*
 * Declares a named conversion target with an enabled flag and a settings Hashtable.
 */
package com.jalnetro.report.engine;

import java.util.Hashtable;

public interface ConvertTo extends ElementInterface {

  public String getName();
  
  public boolean isEnabled();
  
  public void setEnabled(boolean enable);
  
  public Hashtable getSettings();
  

}
