/*
 * Declares a label design that can be formatted, run, previewed or printed, and that exposes its
 * components, parameters, computed fields, paper stock, fill and border settings and print
 * targets, either as arrays or by name. The four output methods take the same runtime, status and
 * three raw Hashtable arguments. Only format returns a result.
 */
package com.jalnetro.report.engine;

import java.awt.Color;
import java.util.Hashtable;

public interface Label extends ElementInterface {
 
  /**
   * format alone returns a DocumentInterface, which is a Printable and has its own dispose method.
   */
  public DocumentInterface format(RuntimeInterface runtime, StatusInterface status,
                                  Hashtable parameters, Hashtable controlFieldValues, 
                                  Hashtable settings) throws Exception;
  
  public void run(RuntimeInterface runtime, StatusInterface status, 
                  Hashtable parameters, Hashtable controlFieldValues,  
                  Hashtable settings) throws Exception;
  
  public void preview(RuntimeInterface runtime, StatusInterface status, 
                      Hashtable parameters, Hashtable controlFieldValues,  
                      Hashtable settings) throws Exception;

  public void print(RuntimeInterface runtime, StatusInterface status, 
                    Hashtable parameters, Hashtable controlFieldValues,  
                    Hashtable settings) throws Exception;

  public String   getName();
  
  public String   getDescription();
  
  public Component[] getComponents();
  
  public Component getComponent(String name);

  public PaperStock getPaperStock() throws Exception;
  
  public void setPaperStock(String name) throws Exception;
  
  public void setPaperStock(PaperStock paperStock) throws Exception;
  
  public Parameter[] getParameters();
  
  public Parameter getParameter(String name);
  
  public ComputedField[] getComputedFields();
  
  public ComputedField getComputedField(String name);
  
  /**
   * Orientation has a getter but no setter here, unlike PaperStock, so it is read-only through
   * this interface.
   */
  public int getOrientation();
  
  public int getLayout();
  
  public void setLayout(int layout);
  
  public int getFillStyle();
  
  public void setFillStyle(int fill);
  
  public Color  getFillColor();
  
  public void  setFillColor(Color color);
  
  public Color getBorderColor();
  
  public void  setBorderColor(Color color);
  
  /**
   * These border thickness accessors take a unit code but, unlike Component's, declare no
   * exception.
   */
  public double getBorderThickness(int units);
  
  public void   setBorderThickness(int units, double thickness);
  
  public PrintTo[] getPrintTos();
  
  public PrintTo getPrintTo(String name);

}
