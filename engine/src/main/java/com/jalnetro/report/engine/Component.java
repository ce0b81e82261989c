/*
 * Declares one element placed on a label: its position and size, the value it shows and how that
 * value is formatted, its font, colours, alignment, rotation and border, and groups of settings
 * prefixed Bar, Picture, Maxicode, Pdf, Shape and Subreport. Label.getComponents and
 * Label.getComponent(String) return instances of it. Every accessor except getName and the
 * visible, grow and shrink pairs declares a checked Exception, so almost any read must be wrapped
 * or propagated. The unit, alignment and rotation codes its int parameters use come from
 * ElementInterface.
 */
package com.jalnetro.report.engine;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Locale;

/**
 * Properties come as getter and setter pairs, and any method added here must be implemented by
 * every class that implements this interface.
 */
public interface Component extends ElementInterface {
  public String getName();
  
  /**
   * Each length accessor takes a unit code from ElementInterface (INCHES 0, MM 1, POINTS 2, PIXELS
   * 3) on every call; no unit is stored on the component, so there is no current unit to set
   * first.
   */
  public double   getX(int units)       throws Exception;
  public void     setX(int units, double x) throws Exception;
  
  public double   getY(int units)       throws Exception;
  public void     setY(int units, double y) throws Exception;
  
  public double   getWidth(int units)       throws Exception;
  public void     setWidth(int units, double width) throws Exception;
  
  public double   getHeight(int units)       throws Exception;
  public void     setHeight(int units, double height) throws Exception;
  
  /**
   * Returns position and size together as one double-precision Rectangle2D in the requested unit,
   * rather than through the four separate getters above.
   */
  public Rectangle2D getPreferredBounds(int units) throws Exception;
  
  public boolean isHideDuplicates() throws Exception;
  public void setHideDuplicates(boolean hide) throws Exception;
  
  public String   getSampleValue()   throws Exception;
  public void     setSampleValue(String sampleValue) throws Exception;
  
  public String   getValue()  throws Exception;
  public void     setValue(String type) throws Exception;
  
  public Locale  getFormatLocale() throws Exception;
  public void     setFormatLocale(Locale locale) throws Exception;
  
  /**
   * The data type is a String, as are ElementInterface's DATATYPE_ constants, so compare them with
   * equals and not ==, since two equal strings need not be the same object.
   */
  public String   getFormatDataType()   throws Exception;
  public void     setFormatDataType(String type) throws Exception;

  public String   getFormatPattern()  throws Exception;
  public void setFormatPattern(String format) throws Exception;
  
  public Font   getFont()   throws Exception;
  public void     setFont(Font font) throws Exception;
  
  public Color getColor() throws Exception;
  public void  setColor(Color color) throws Exception;
  
  public Color     getBackgroundColor() throws Exception;
  public void      setBackgroundColor(Color color) throws Exception;
  
  public boolean isBackgroundOpaque() throws Exception;
  public void    setBackgroundOpaque(boolean opaque) throws Exception;
  
  /**
   * Horizontal and vertical alignment take separate calls because the codes overlap: both centre
   * values are 0, and HALIGN_LEFT | VALIGN_TOP (2 | 1) gives 3, the same int as VALIGN_BOTTOM.
   */
  public int  getHAlign() throws Exception;
  public void setHAlign(int align) throws Exception;
  
  public int  getVAlign() throws Exception;
  public void setVAlign(int align) throws Exception;
  
  public double getBorderThickness(int units) throws Exception;
  public void   setBorderThickness(int units, double thickness) throws Exception;
  
  /**
   * getRotation holds a double, while getRotate below holds an int, the same type as
   * ElementInterface's ROTATE_ codes (0 to 3); the two are independent pairs.
   */
  public double getRotation() throws Exception;
  public void   setRotation(double rotation) throws Exception;
  
  public int  getRotate() throws Exception;
  public void setRotate(int rotate) throws Exception;
  
  public boolean isWordWrap() throws Exception;
  public void    setWordWrap(boolean wordWrap) throws Exception;
  
  /**
   * These three pairs, unlike the rest, declare no checked exception, so they can be used in
   * expressions without a try block.
   */
  public boolean isVisible();
  public void    setVisible(boolean visible);
  
  public boolean canGrow();
  public void    setCanGrow(boolean canGrow);
  
  public boolean canShrink();
  public void    setCanShrink(boolean canShrink);
  
  /**
   * The bar type is a String, while ElementInterface's BARCODE_SYMBOLOGY_ codes are ints, so those
   * codes cannot be passed here directly.
   */
  public String getBarType() throws Exception;
  public void   setBarType(String type) throws Exception;
  
  public double getBarXDimension(int units) throws Exception;
  public void   setBarXDimension(int units, double xdim) throws Exception;
  
  public double getBarHeight(int units) throws Exception;
  public void   setBarHeight(int units, double height) throws Exception; 

  public double getBarRatio() throws Exception;
  public void   setBarRatio(double ratio) throws Exception;  
  
  public double getBarInterGap() throws Exception;
  public void   setBarInterGap(double interGap) throws Exception; 

  public double getBarGuardLength(int units) throws Exception;
  public void   setBarGuardLength(int units, double length) throws Exception; 
  
  /**
   * Start and stop are single chars, so a multi-character value cannot be stored through these
   * setters.
   */
  public char getBarStartCharacter() throws Exception;
  public void setBarStartCharacter(char start) throws Exception;  
  
  public char getBarStopCharacter() throws Exception;
  public void setBarStopCharacter(char stop) throws Exception; 
  
  public double getBarTrackerHeight(int units) throws Exception;
  public void   setBarTrackerHeight(int units, double height) throws Exception;  

  public boolean isBarRectangular() throws Exception;
  public void    setBarRectangular(boolean rectangular) throws Exception;
  
  public boolean isBarBearerBarsVisible() throws Exception;
  public void    setBarBearerBarsVisible(boolean visible) throws Exception;

  public boolean isBarTextVisible() throws Exception;
  public void    setBarTextVisible(boolean visible) throws Exception;

  public int getBarTextPosition() throws Exception;
  public void setBarTextPosition(int position) throws Exception;  

  /**
   * TEXTALIGN_ codes (0, 1, 2) differ from HALIGN_ codes (2, 0, 4); passing HALIGN_LEFT, which is
   * 2, gives the same int as TEXTALIGN_RIGHT.
   */
  public int getBarTextAlignment() throws Exception;
  public void setBarTextAlignment(int align) throws Exception;
    
  public Color getBarTextColor() throws Exception;
  public void  setBarTextColor(Color color) throws Exception;
  
  public boolean isBarTextHideChecksum() throws Exception;
  public void    setBarTextHideChecksum(boolean hide) throws Exception;

  public double getBarTextGap(int units) throws Exception;
  public void   setBarTextGap(int units, double gap) throws Exception;

  public boolean isPictureAspectRatioLocked() throws Exception;
  public void    setPictureAspectRatioLocked(boolean locked) throws Exception;
  
  public int getPictureScaleOption() throws Exception;
  public void setPictureScaleOption(int option) throws Exception;
  
  public boolean isMaxicodeShowZipper() throws Exception;
  public void    setMaxicodeShowZipper(boolean show) throws Exception;

  /**
   * PDF x dimension takes a unit code, while row height, columns, rows and ECC level are plain
   * ints with no unit parameter.
   */
  public double getPdfXDimension(int units) throws Exception;
  public void   setPdfXDimenion(int units, double height) throws Exception;
  
  public int getPdfRowHeight() throws Exception;
  public void setPdfRowHeight(int height) throws Exception;
  
  public boolean isPdfTruncated() throws Exception;
  public void    setPdfTruncated(boolean truncated) throws Exception;

  public int getPdfECCLevel() throws Exception;
  public void setPdfECCLevel(int level) throws Exception;
  
  public double getPdfAspectRatio() throws Exception;
  public void   setPdfAspectRatio(double ratio) throws Exception;
  
  public int getPdfColumns() throws Exception;
  public void setPdfColumns(int columns) throws Exception;
  
  public int getPdfRows() throws Exception;
  public void setPdfRows(int rows) throws Exception;
  
  public boolean isPdfInitCharacter() throws Exception;
  public void    setPdfInitCharacter(boolean init) throws Exception;
  
  public boolean isShapeClosed() throws Exception;
  public void    setShapeClosed(boolean closed) throws Exception;

  public double getShapeLineThickness(int units) throws Exception;
  public void   setShapeLineThickness(int units, double thickness) throws Exception;
  
  /**
   * Shape points are a Point2D array in the requested unit, and line thickness also takes a unit,
   * but arc width and height are ints with no unit.
   */
  public Point2D[] getShapePoints(int units) throws Exception;
  public void      setShapePoints(int units, Point2D[] points) throws Exception;
  
  public int getShapeArcWidth() throws Exception;
  public void setShapeArcWidth(int width) throws Exception;  

  public int getShapeArcHeight() throws Exception;
  public void setShapeArcHeight(int height) throws Exception;

  /**
   * Each subreport setting is a plain String set by its own call; there is no combined setter for
   * source, passing, receiving and filter.
   */
  public void setSubreportSource(String source) throws Exception;
  public String getSubreportSource() throws Exception;

  public void setSubreportPassing(String passing) throws Exception;
  public String getSubreportPassing() throws Exception;

  public void setSubreportReceiving(String receiving) throws Exception; 
  public String getSubreportReceiving() throws Exception;

  public void setSubreportFilterBy(String filterBy) throws Exception;
  public String getSubreportFilterBy() throws Exception;
}
