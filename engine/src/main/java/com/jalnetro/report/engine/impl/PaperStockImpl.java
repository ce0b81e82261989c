/*
 * Stores a sheet's size, margins and label grid as attributes, each length converted to the
 * caller's units on read and write. pageWidth and pageHeight give the sheet as it lies, swapping
 * the stored width and height for landscape. labelEdge walks the grid from the first label's edge,
 * adding one label size and one gap per step. validate uses both to check that the last label ends
 * inside the sheet and, when asked, inside the margins.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.PaperStock;

import org.w3c.dom.Element;

/**
 * A paper stock: sheet size, margins, and the grid of labels on it. A landscape sheet swaps its
 * width and height.
 */
class PaperStockImpl extends ElementImpl implements PaperStock {

	PaperStockImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public double getWidth(int units) throws Exception { return length("width", units); }
	public void setWidth(int units, double width) throws Exception { setLength("width", units, width); }
	public double getHeight(int units) throws Exception { return length("height", units); }
	public void setHeight(int units, double height) throws Exception { setLength("height", units, height); }
	public double getTopMargin(int units) throws Exception { return length("topMargin", units); }
	public void setTopMargin(int units, double top) throws Exception { setLength("topMargin", units, top); }
	public double getLeftMargin(int units) throws Exception { return length("leftMargin", units); }
	public void setLeftMargin(int units, double left) throws Exception { setLength("leftMargin", units, left); }
	public double getBottomMargin(int units) throws Exception { return length("bottomMargin", units); }
	public void setBottomMargin(int units, double bottom) throws Exception { setLength("bottomMargin", units, bottom); }
	public double getRightMargin(int units) throws Exception { return length("rightMargin", units); }
	public void setRightMargin(int units, double right) throws Exception { setLength("rightMargin", units, right); }
	public int getLabelsAcross() { return integer("labelsAcross", 1); }
	public void setLabelsAcross(int across) throws Exception { setAttribute("labelsAcross", String.valueOf(across)); }
	public int getLabelsDown() { return integer("labelsDown", 1); }
	public void setLabelsDown(int down) throws Exception { setAttribute("labelsDown", String.valueOf(down)); }
	public double getLabelLeft(int units) throws Exception { return length("labelLeft", units); }
	public void setLabelLeft(int units, double left) throws Exception { setLength("labelLeft", units, left); }
	public double getLabelTop(int units) throws Exception { return length("labelTop", units); }
	public void setLabelTop(int units, double top) throws Exception { setLength("labelTop", units, top); }
	public double getLabelWidth(int units) throws Exception { return length("labelWidth", units); }
	public void setLabelWidth(int units, double width) throws Exception { setLength("labelWidth", units, width); }
	public double getLabelHeight(int units) throws Exception { return length("labelHeight", units); }
	public void setLabelHeight(int units, double height) throws Exception { setLength("labelHeight", units, height); }
	public double[] getLabelHGap(int units) throws Exception { return lengths("labelHGap", units); }
	public void setLabelHGap(int units, double[] gaps) throws Exception { setLengths("labelHGap", units, gaps); }
	public double[] getLabelVGap(int units) throws Exception { return lengths("labelVGap", units); }
	public void setLabelVGap(int units, double[] gaps) throws Exception { setLengths("labelVGap", units, gaps); }
	/**
	 * The orientation is portrait when the attribute is absent.
	 */
	public int getOrientation() { return integer("orientation", ORIENTATION_PORTRAIT); }
	public void setOrientation(int orientation) throws Exception { setAttribute("orientation", String.valueOf(orientation)); }

	/**
	 * The sheet's width in points as it lies, landscape or portrait.
	 */
	double pageWidth() throws Exception {
		// Width and height are stored as for portrait; for landscape they trade places, so a 612 x
		// 792 point sheet lies 792 points wide.
		return getOrientation() == ORIENTATION_LANDSCAPE ? getHeight(POINTS) : getWidth(POINTS);
	}

	/**
	 * The same swap as pageWidth: landscape gives the stored width as the height.
	 */
	double pageHeight() throws Exception {
		return getOrientation() == ORIENTATION_LANDSCAPE ? getWidth(POINTS) : getHeight(POINTS);
	}

	/**
	 * Left (vertical false) or top edge in points of the label in that column or row; a gap list
	 * shorter than the grid repeats its last gap.
	 */
	double labelEdge(boolean vertical, int index) throws Exception {
		// The vertical gap list separates rows and the horizontal one separates columns.
		double[] gaps = vertical ? getLabelVGap(POINTS) : getLabelHGap(POINTS);
		double edge = vertical ? getLabelTop(POINTS) : getLabelLeft(POINTS);
		double size = vertical ? getLabelHeight(POINTS) : getLabelWidth(POINTS);
		// Each step moves past one label and the gap after it. With labelLeft 18, width 180 and
		// gaps {9, 12}, columns start at 18, 207, 399 and 591, the last gap repeating. An empty
		// gap list puts labels edge to edge.
		for (int i = 0; i < index; i++)
			edge += size + (gaps.length == 0 ? 0 : gaps[Math.min(i, gaps.length - 1)]);
		return edge;
	}

	public void validate(boolean checkRegions) throws Exception {
		// The prefix is built before the checks so every failure names the grid and the stock.
		String what = "The " + getLabelsAcross() + " x " + getLabelsDown() + " labels of paper stock '" + getName() + "'";
		// Checked first because the edge arithmetic below assumes at least one label of positive
		// size.
		if (getLabelsAcross() < 1 || getLabelsDown() < 1 || getLabelWidth(POINTS) <= 0 || getLabelHeight(POINTS) <= 0)
			throw new Exception(what + " need at least one label across and down, and a label width and height.");
		double left = getLabelLeft(POINTS), top = getLabelTop(POINTS);
		// labelEdge gives where the last column starts; adding one label width gives where it
		// ends.
		double right = labelEdge(false, getLabelsAcross() - 1) + getLabelWidth(POINTS);
		double bottom = labelEdge(true, getLabelsDown() - 1) + getLabelHeight(POINTS);
		// A tolerance of 0.01 point lets a label that ends a rounding error past an edge still
		// pass.
		double e = 0.01;
		// Only the first label's left and top edges are checked against zero; the right and bottom
		// edges come from the last label.
		if (left < -e || top < -e || right > pageWidth() + e || bottom > pageHeight() + e)
			throw new Exception(what + " reach " + right + " x " + bottom + " points, past its " + pageWidth() + " x " + pageHeight() + " point sheet.");
		// With checkRegions the same edges must also stay inside the margins; a 36 point left
		// margin rejects a labelLeft of 18.
		if (checkRegions && (left < getLeftMargin(POINTS) - e || top < getTopMargin(POINTS) - e
				|| right > pageWidth() - getRightMargin(POINTS) + e || bottom > pageHeight() - getBottomMargin(POINTS) + e))
			throw new Exception(what + " do not fit inside its margins.");
	}
}
