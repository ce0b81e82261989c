/*
 * Declares a formatted, printable document with page count, orientation and size, in int or
 * requested units, and dispose.
 */
package com.jalnetro.report.engine;

import java.awt.print.Printable;

public interface DocumentInterface extends Printable {
  public int getPageCount();
  
  public int getPageOrientation();
  
  public int getPageWidth();
  
  public int getPageHeight();
  
  public double getPageWidth(int units);
  
  public double getPageHeight(int units);
  
  public void dispose();
}
