/*
 * Declares a sheet of label stock: page width, height and four margins, the number of labels
 * across and down, a label's left, top, width and height, horizontal and vertical gap arrays, and
 * an orientation. Every length is a double read or written in a unit code passed on each call,
 * while counts and orientation are ints without units. validate is the only operation that is not
 * a plain accessor.
 */
package com.jalnetro.report.engine;

public interface PaperStock extends ElementInterface {
  
  public String   getName();
  
  public double getWidth(int units)        throws Exception;
  
  public void setWidth(int units, double width) throws Exception;
  
  public double getHeight(int units)       throws Exception;
  
  public void setHeight(int units, double height) throws Exception;
  
  public double getTopMargin(int units)    throws Exception;
  
  public void setTopMargin(int units, double top) throws Exception;
  
  public double getLeftMargin(int units)   throws Exception;
  
  public void setLeftMargin(int units, double left) throws Exception;
  
  public double getBottomMargin(int units) throws Exception;
  
  public void setBottomMargin(int units, double bottom) throws Exception;
  
  public double getRightMargin(int units)  throws Exception;
  
  public void setRightMargin(int units, double right) throws Exception;
  
  /**
   * The across and down getters declare no exception while their setters do, so a setter may
   * reject a count through the declared Exception.
   */
  public int getLabelsAcross() ;
  
  public void setLabelsAcross(int across) throws Exception;
  
  public int getLabelsDown();
  
  public void setLabelsDown(int down) throws Exception;
  
  public double getLabelLeft(int units) throws Exception;
  
  public void setLabelLeft(int units, double left) throws Exception;
  
  public double getLabelTop(int units) throws Exception;
  
  public void setLabelTop(int units, double top) throws Exception;
  
  public double getLabelWidth(int units) throws Exception;
  
  public void setLabelWidth(int units, double width) throws Exception;
  
  public double getLabelHeight(int units) throws Exception;
  
  public void setLabelHeight(int units, double height) throws Exception;
  
  /**
   * Gaps are double arrays rather than single values, so more than one gap per direction can be
   * stored, each in the requested unit.
   */
  public double[] getLabelHGap(int units) throws Exception;
  
  public void setLabelHGap(int units, double[] gaps) throws Exception;
  
  public double[] getLabelVGap(int units) throws Exception;
  
  public void setLabelVGap(int units, double[] gaps) throws Exception;
  
  public int getOrientation();
  
  public void setOrientation(int orientation) throws Exception;
  
  /**
   * validate returns nothing, so a failed check can only be reported through the declared
   * Exception.
   */
  public void validate(boolean checkRegions) throws Exception;

}
