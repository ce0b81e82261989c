/*
 * Gives typed access to one report band's settings, each stored as an attribute of the band's XML
 * element. Every getter reads its attribute with a fallback default, and every setter writes the
 * text form of the value. Lengths go through length and setLength with a unit argument, colours go
 * through color and setColor, and the band's components are its child elements tagged component.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Component;
import com.jalnetro.report.engine.Section;

import java.awt.Color;

import org.w3c.dom.Element;

/**
 * A band of a report (ReportHeader, PageHeader, Detail, PageFooter, ReportFooter) and its
 * components.
 */
class SectionImpl extends ElementImpl implements Section {

	SectionImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public Component[] getComponents() { return (Component[]) children("component").toArray(new Component[0]); }
	public Component getComponent(String name) { return (Component) child("component", name); }
	/**
	 * Unset attributes fall back to a transparent fill, a white fill colour and a black border.
	 */
	public int getFillStyle() { return integer("fillStyle", FILLSTYLE_TRANSPARENT); }
	public void setFillStyle(int fillStyle) throws Exception { setAttribute("fillStyle", String.valueOf(fillStyle)); }
	public Color getFillColor() { return color("fillColor", Color.white); }
	public void setFillColor(Color color) { setColor("fillColor", color); }
	public Color getBorderColor() { return color("borderColor", Color.black); }
	public void setBorderColor(Color color) { setColor("borderColor", color); }
	/**
	 * The border argument is passed as length's second argument, the position where the height and
	 * columnHeight getters pass a unit.
	 */
	public double getBorderThickness(int border) { return length("borderThickness", border); }
	public void setBorderThickness(int border, double thickness) throws Exception { setLength("borderThickness", border, thickness); }
	/**
	 * A section is visible unless the attribute says otherwise. FormatTest hides the detail band
	 * this way, and all six East rows then vanish, leaving one page.
	 */
	public boolean isVisible() { return flag("visible", true); }
	public void setVisible(boolean visible) { setAttribute("visible", String.valueOf(visible)); }
	/**
	 * Both force settings default to FORCE_EJECT_NONE. In FormatTest, FORCE_EJECT_AFTER on a
	 * 10-point detail gives one page per East row plus the page that follows the last row: 6 + 1 =
	 * 7 pages.
	 */
	public int getForceNewPage() { return integer("forceNewPage", FORCE_EJECT_NONE); }
	public void setForceNewPage(int value) throws Exception { setAttribute("forceNewPage", String.valueOf(value)); }
	public int getForceNewRowOrColumn() { return integer("forceNewRowOrColumn", FORCE_EJECT_NONE); }
	public void setForceNewRowOrColumn(int value) throws Exception { setAttribute("forceNewRowOrColumn", String.valueOf(value)); }
	/**
	 * The height is stored once and read back in whichever unit is asked for. FormatTest sets the
	 * detail to 300 POINTS so that only two rows fit on a page.
	 */
	public double getHeight(int unit) throws Exception { return length("height", unit); }
	public void setHeight(int unit, double height) throws Exception { setLength("height", unit, height); }
	/**
	 * canGrow, canShrink, keepTogether and repeatSection all default to false.
	 */
	public boolean canGrow() { return flag("canGrow", false); }
	public void setCanGrow(boolean canGrow) { setAttribute("canGrow", String.valueOf(canGrow)); }
	public boolean canShrink() { return flag("canShrink", false); }
	public void setCanShrink(boolean canShrink) { setAttribute("canShrink", String.valueOf(canShrink)); }
	public boolean isKeepTogether() { return flag("keepTogether", false); }
	public void setKeepTogether(boolean flag) { setAttribute("keepTogether", String.valueOf(flag)); }
	public boolean isRepeatSection() { return flag("repeatSection", false); }
	public void setRepeatSection(boolean repeatSection) { setAttribute("repeatSection", String.valueOf(repeatSection)); }
	/**
	 * A section has one column unless this is set, and its column layout defaults to
	 * LAYOUT_NORMAL.
	 */
	public int getColumns() { return integer("columns", 1); }
	public void setColumns(int columns) throws Exception { setAttribute("columns", String.valueOf(columns)); }
	public double getColumnHeight(int unit) { return length("columnHeight", unit); }
	public void setColumnHeight(int unit, double size) throws Exception { setLength("columnHeight", unit, size); }
	public int getColumnLayout() { return integer("columnLayout", LAYOUT_NORMAL); }
	public void setColumnLayout(int layout) throws Exception { setAttribute("columnLayout", String.valueOf(layout)); }
}
