/*
 * Keeps a report component's settings as attributes of its XML element and turns them into
 * drawings. The getters and setters read and write those attributes through ElementImpl helpers,
 * each getter with a default for a missing attribute. place() runs at layout time: it resolves the
 * component's value, builds content for its type (formatted text, a loaded image, an encoded
 * barcode symbol or a subreport's drawings) and appends a Drawing to the page. draw() runs later
 * on that Drawing. It rotates a copy of the Graphics2D about the box centre and passes control to
 * drawText, drawPicture, drawShape, Barcodes.draw or the subreport's drawings.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.Component;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;

/**
 * A component of a section or label; its type (text, picture, shape, barcode, subreport) says how
 * it is drawn.
 */
class ComponentImpl extends ElementImpl implements Component {
	/**
	 * Indexed by Font.getStyle(): PLAIN 0, BOLD 1, ITALIC 2 and BOLD|ITALIC 3. This way setFont
	 * writes style names that Font.decode reads back.
	 */
	static final String[] STYLES = { "PLAIN", "BOLD", "ITALIC", "BOLDITALIC" };

	/**
	 * The text last formatted, for hiding duplicates; cleared at the start of each format.
	 */
	String m_last = null;

	ComponentImpl(ProjectImpl p, Element e) throws Exception {
		super(p, e);
	}

	public double getX(int units) throws Exception { return length("x", units); }
	public void setX(int units, double x) throws Exception { setLength("x", units, x); }
	public double getY(int units) throws Exception { return length("y", units); }
	public void setY(int units, double y) throws Exception { setLength("y", units, y); }
	public double getWidth(int units) throws Exception { return length("width", units); }
	public void setWidth(int units, double width) throws Exception { setLength("width", units, width); }
	public double getHeight(int units) throws Exception { return length("height", units); }
	public void setHeight(int units, double height) throws Exception { setLength("height", units, height); }

	/**
	 * Builds the box from the four stored lengths in the same units, without the page offsets that
	 * place() adds.
	 */
	public Rectangle2D getPreferredBounds(int units) throws Exception {
		return new Rectangle2D.Double(getX(units), getY(units), getWidth(units), getHeight(units));
	}

	public boolean isHideDuplicates() throws Exception { return flag("hideDuplicates", false); }
	public void setHideDuplicates(boolean hide) throws Exception { setAttribute("hideDuplicates", String.valueOf(hide)); }
	public String getSampleValue() throws Exception { return attribute("sampleValue", null); }
	public void setSampleValue(String sampleValue) throws Exception { setAttribute("sampleValue", sampleValue); }
	public String getValue() throws Exception { return attribute("value", null); }
	public void setValue(String type) throws Exception { setAttribute("value", type); }
	/**
	 * The locale is stored as a BCP 47 language tag; when it is missing, the JVM's default at the
	 * time of the call is used.
	 */
	public Locale getFormatLocale() throws Exception { return Locale.forLanguageTag(attribute("formatLocale", Locale.getDefault().toLanguageTag())); }
	public void setFormatLocale(Locale locale) throws Exception { setAttribute("formatLocale", locale == null ? null : locale.toLanguageTag()); }
	public String getFormatDataType() throws Exception { return attribute("formatDataType", DATATYPE_PLAINTEXT); }
	public void setFormatDataType(String type) throws Exception { setAttribute("formatDataType", type); }
	public String getFormatPattern() throws Exception { return attribute("formatPattern", null); }
	public void setFormatPattern(String format) throws Exception { setAttribute("formatPattern", format); }
	/**
	 * A missing font attribute decodes as plain 10-point SansSerif.
	 */
	public Font getFont() throws Exception { return Font.decode(attribute("font", "SansSerif-PLAIN-10")); }
	/**
	 * Writes name-STYLE-size with getSize(), an integer, so a fractional size such as 10.5 is not
	 * kept exactly.
	 */
	public void setFont(Font font) throws Exception { setAttribute("font", font.getName() + "-" + STYLES[font.getStyle()] + "-" + font.getSize()); }
	public Color getColor() throws Exception { return color("color", Color.black); }
	public void setColor(Color color) throws Exception { setColor("color", color); }
	public Color getBackgroundColor() throws Exception { return color("backgroundColor", Color.white); }
	public void setBackgroundColor(Color color) throws Exception { setColor("backgroundColor", color); }
	public boolean isBackgroundOpaque() throws Exception { return flag("backgroundOpaque", false); }
	public void setBackgroundOpaque(boolean opaque) throws Exception { setAttribute("backgroundOpaque", String.valueOf(opaque)); }
	public int getHAlign() throws Exception { return integer("hAlign", HALIGN_CENTER); }
	public void setHAlign(int align) throws Exception { setAttribute("hAlign", String.valueOf(align)); }
	public int getVAlign() throws Exception { return integer("vAlign", VALIGN_CENTER); }
	public void setVAlign(int align) throws Exception { setAttribute("vAlign", String.valueOf(align)); }
	public double getBorderThickness(int units) throws Exception { return length("borderThickness", units); }
	public void setBorderThickness(int units, double thickness) throws Exception { setLength("borderThickness", units, thickness); }
	public double getRotation() throws Exception { return number("rotation", 0); }
	public void setRotation(double rotation) throws Exception { setAttribute("rotation", String.valueOf(rotation)); }
	public int getRotate() throws Exception { return integer("rotate", ROTATE_0); }
	public void setRotate(int rotate) throws Exception { setAttribute("rotate", String.valueOf(rotate)); }
	public boolean isWordWrap() throws Exception { return flag("wordWrap", false); }
	public void setWordWrap(boolean wordWrap) throws Exception { setAttribute("wordWrap", String.valueOf(wordWrap)); }
	public boolean isVisible() { return flag("visible", true); }
	public void setVisible(boolean visible) { setAttribute("visible", String.valueOf(visible)); }
	public boolean canGrow() { return flag("canGrow", false); }
	public void setCanGrow(boolean canGrow) { setAttribute("canGrow", String.valueOf(canGrow)); }
	public boolean canShrink() { return flag("canShrink", false); }
	public void setCanShrink(boolean canShrink) { setAttribute("canShrink", String.valueOf(canShrink)); }
	public String getBarType() throws Exception { return attribute("barType", null); }
	public void setBarType(String type) throws Exception { setAttribute("barType", type); }
	public double getBarXDimension(int units) throws Exception { return length("barXDimension", units); }
	public void setBarXDimension(int units, double xdim) throws Exception { setLength("barXDimension", units, xdim); }
	public double getBarHeight(int units) throws Exception { return length("barHeight", units); }
	public void setBarHeight(int units, double height) throws Exception { setLength("barHeight", units, height); }
	public double getBarRatio() throws Exception { return number("barRatio", 0); }
	public void setBarRatio(double ratio) throws Exception { setAttribute("barRatio", String.valueOf(ratio)); }
	public double getBarInterGap() throws Exception { return number("barInterGap", 0); }
	public void setBarInterGap(double interGap) throws Exception { setAttribute("barInterGap", String.valueOf(interGap)); }
	public double getBarGuardLength(int units) throws Exception { return length("barGuardLength", units); }
	public void setBarGuardLength(int units, double length) throws Exception { setLength("barGuardLength", units, length); }
	/**
	 * A missing attribute reads as the '\0' character, which Barcodes takes as keeping the default
	 * delimiter.
	 */
	public char getBarStartCharacter() throws Exception { return attribute("barStartCharacter", "\0").charAt(0); }
	public void setBarStartCharacter(char start) throws Exception { setAttribute("barStartCharacter", String.valueOf(start)); }
	public char getBarStopCharacter() throws Exception { return attribute("barStopCharacter", "\0").charAt(0); }
	public void setBarStopCharacter(char stop) throws Exception { setAttribute("barStopCharacter", String.valueOf(stop)); }
	public double getBarTrackerHeight(int units) throws Exception { return length("barTrackerHeight", units); }
	public void setBarTrackerHeight(int units, double height) throws Exception { setLength("barTrackerHeight", units, height); }
	public boolean isBarRectangular() throws Exception { return flag("barRectangular", false); }
	public void setBarRectangular(boolean rectangular) throws Exception { setAttribute("barRectangular", String.valueOf(rectangular)); }
	public boolean isBarBearerBarsVisible() throws Exception { return flag("barBearerBarsVisible", false); }
	public void setBarBearerBarsVisible(boolean visible) throws Exception { setAttribute("barBearerBarsVisible", String.valueOf(visible)); }
	public boolean isBarTextVisible() throws Exception { return flag("barTextVisible", true); }
	public void setBarTextVisible(boolean visible) throws Exception { setAttribute("barTextVisible", String.valueOf(visible)); }
	public int getBarTextPosition() throws Exception { return integer("barTextPosition", TEXTPOSITION_BOTTOM); }
	public void setBarTextPosition(int position) throws Exception { setAttribute("barTextPosition", String.valueOf(position)); }
	public int getBarTextAlignment() throws Exception { return integer("barTextAlignment", TEXTALIGN_CENTER); }
	public void setBarTextAlignment(int align) throws Exception { setAttribute("barTextAlignment", String.valueOf(align)); }
	public Color getBarTextColor() throws Exception { return color("barTextColor", Color.black); }
	public void setBarTextColor(Color color) throws Exception { setColor("barTextColor", color); }
	public boolean isBarTextHideChecksum() throws Exception { return flag("barTextHideChecksum", false); }
	public void setBarTextHideChecksum(boolean hide) throws Exception { setAttribute("barTextHideChecksum", String.valueOf(hide)); }
	public double getBarTextGap(int units) throws Exception { return length("barTextGap", units); }
	public void setBarTextGap(int units, double gap) throws Exception { setLength("barTextGap", units, gap); }
	public boolean isPictureAspectRatioLocked() throws Exception { return flag("pictureAspectRatioLocked", true); }
	public void setPictureAspectRatioLocked(boolean locked) throws Exception { setAttribute("pictureAspectRatioLocked", String.valueOf(locked)); }
	public int getPictureScaleOption() throws Exception { return integer("pictureScaleOption", SCALEOPTION_ACTUALSIZE); }
	public void setPictureScaleOption(int option) throws Exception { setAttribute("pictureScaleOption", String.valueOf(option)); }
	public boolean isMaxicodeShowZipper() throws Exception { return flag("maxicodeShowZipper", false); }
	public void setMaxicodeShowZipper(boolean show) throws Exception { setAttribute("maxicodeShowZipper", String.valueOf(show)); }
	public double getPdfXDimension(int units) throws Exception { return length("pdfXDimension", units); }
	public void setPdfXDimenion(int units, double height) throws Exception { setLength("pdfXDimension", units, height); }
	/**
	 * An integer count of modules, passed unchanged to Pdf417.setBarHeight.
	 */
	public int getPdfRowHeight() throws Exception { return integer("pdfRowHeight", 3); }
	public void setPdfRowHeight(int height) throws Exception { setAttribute("pdfRowHeight", String.valueOf(height)); }
	public boolean isPdfTruncated() throws Exception { return flag("pdfTruncated", false); }
	public void setPdfTruncated(boolean truncated) throws Exception { setAttribute("pdfTruncated", String.valueOf(truncated)); }
	/**
	 * Defaults to -1, which Barcodes reads as no preferred ECC level.
	 */
	public int getPdfECCLevel() throws Exception { return integer("pdfECCLevel", -1); }
	public void setPdfECCLevel(int level) throws Exception { setAttribute("pdfECCLevel", String.valueOf(level)); }
	public double getPdfAspectRatio() throws Exception { return number("pdfAspectRatio", 0); }
	public void setPdfAspectRatio(double ratio) throws Exception { setAttribute("pdfAspectRatio", String.valueOf(ratio)); }
	public int getPdfColumns() throws Exception { return integer("pdfColumns", 0); }
	public void setPdfColumns(int columns) throws Exception { setAttribute("pdfColumns", String.valueOf(columns)); }
	public int getPdfRows() throws Exception { return integer("pdfRows", 0); }
	public void setPdfRows(int rows) throws Exception { setAttribute("pdfRows", String.valueOf(rows)); }
	public boolean isPdfInitCharacter() throws Exception { return flag("pdfInitCharacter", false); }
	public void setPdfInitCharacter(boolean init) throws Exception { setAttribute("pdfInitCharacter", String.valueOf(init)); }
	public boolean isShapeClosed() throws Exception { return flag("shapeClosed", false); }
	public void setShapeClosed(boolean closed) throws Exception { setAttribute("shapeClosed", String.valueOf(closed)); }
	/**
	 * Unlike length(), this divides the stored number by pointsPer(units) itself, as
	 * getShapePoints does; an unset thickness reads as 1.
	 */
	public double getShapeLineThickness(int units) throws Exception { return number("shapeLineThickness", 1) / pointsPer(units); }
	public void setShapeLineThickness(int units, double thickness) throws Exception { setLength("shapeLineThickness", units, thickness); }

	public Point2D[] getShapePoints(int units) throws Exception {
		// Points are stored as "x,y x,y", and splitting on both spaces and commas pairs the
		// numbers by order.
		StringTokenizer st = new StringTokenizer(attribute("shapePoints", ""), " ,");
		// An odd count of numbers drops the last one, and a missing attribute gives an empty
		// array.
		Point2D[] points = new Point2D[st.countTokens() / 2];
		for (int i = 0; i < points.length; i++)
			points[i] = new Point2D.Double(Double.parseDouble(st.nextToken()) / pointsPer(units), Double.parseDouble(st.nextToken()) / pointsPer(units));
		return points;
	}

	public void setShapePoints(int units, Point2D[] points) throws Exception {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < points.length; i++)
			sb.append(i > 0 ? " " : "").append(points[i].getX() * pointsPer(units)).append(',').append(points[i].getY() * pointsPer(units));
		setAttribute("shapePoints", sb.toString());
	}

	public int getShapeArcWidth() throws Exception { return integer("shapeArcWidth", 0); }
	public void setShapeArcWidth(int width) throws Exception { setAttribute("shapeArcWidth", String.valueOf(width)); }
	public int getShapeArcHeight() throws Exception { return integer("shapeArcHeight", 0); }
	public void setShapeArcHeight(int height) throws Exception { setAttribute("shapeArcHeight", String.valueOf(height)); }
	public void setSubreportSource(String source) throws Exception { setAttribute("subreportSource", source); }
	public String getSubreportSource() throws Exception { return attribute("subreportSource", null); }
	public void setSubreportPassing(String passing) throws Exception { setAttribute("subreportPassing", passing); }
	public String getSubreportPassing() throws Exception { return attribute("subreportPassing", null); }
	public void setSubreportReceiving(String receiving) throws Exception { setAttribute("subreportReceiving", receiving); }
	public String getSubreportReceiving() throws Exception { return attribute("subreportReceiving", null); }
	public void setSubreportFilterBy(String filterBy) throws Exception { setAttribute("subreportFilterBy", filterBy); }
	public String getSubreportFilterBy() throws Exception { return attribute("subreportFilterBy", null); }

	/**
	 * Adds this component, offset by (x, y) points, to the page with what its type draws from the
	 * values; control, when given, holds values by component name that replace the component's own.
	 */
	void place(Vector page, double x, double y, Hashtable values, Hashtable control) throws Exception {
		// An invisible component adds nothing to the page and leaves m_last as it was, so it also
		// takes no part in hiding duplicates.
		if (!isVisible())
			return;
		// The box is in points, so a page offset of 10 and a component x of 5 put its left edge at
		// 15.
		Rectangle2D b = new Rectangle2D.Double(x + getX(POINTS), y + getY(POINTS), getWidth(POINTS), getHeight(POINTS));
		// A value found in control wins. Only when that lookup gives null does the value attribute
		// go through Values.substitute with values.
		Object v = Values.lookup(control, getName());
		if (v == null)
			v = Values.substitute(getValue(), values);
		// A missing type attribute means text.
		String type = attribute("type", "text");
		Object content;
		if (type.equals("text")) {
			String text = format(v);
			// Text is compared with the previous text this component formatted, even when that
			// text was blanked. Since m_last keeps the real text, a run of equal values shows only
			// the first.
			content = isHideDuplicates() && text.equals(m_last) ? "" : text;
			m_last = text;
		} else if (type.equals("picture")) {
			// The picture path is resolved against the project's URL, or against the working
			// folder when the project has none.
			URL u = new URL(m_project.m_url != null ? m_project.m_url : new File(".").toURI().toURL(), v.toString());
			// ImageIO.read returns null when no installed reader knows the format, hence the check
			// below.
			content = ImageIO.read(u);
			if (content == null)
				throw new Exception("Picture '" + u + "' of component '" + getName() + "' could not be read.");
		} else if (type.equals("shape")) {
			// A shape needs no content, because draw reads its points and arcs from the attributes
			// again.
			content = null;
		} else if (type.equals("barcode")) {
			// The symbol is encoded here, so a value the symbology cannot hold fails during
			// layout, before anything is drawn.
			content = Barcodes.symbol(this, v.toString());
		} else if (type.equals("subreport")) {
			// A missing subreportSource gives whatever getReport returns for null; a null result
			// stops the layout with the message below.
			ReportImpl child = (ReportImpl) m_project.getReport(getSubreportSource());
			if (child == null)
				throw new Exception("Component '" + getName() + "' names subreport '" + getSubreportSource() + "', which does not exist.");
			// The passed value is looked up in this component's values, and it reaches the child
			// only when both it and the receiving name exist. For example, passing CustID = 42
			// with receiving ID gives the child {ID=42}.
			Object passing = Values.lookup(values, getSubreportPassing());
			Hashtable given = new Hashtable();
			if (getSubreportReceiving() != null && passing != null)
				given.put(getSubreportReceiving(), passing);
			// The child lays itself out within the box, filtered by filterBy and the passed value;
			// draw() later treats the result as a Vector of Drawings.
			content = child.subreport(given, getSubreportFilterBy(), passing, b);
		} else
			throw new Exception("Component '" + getName() + "' has the unknown type '" + type + "'.");
		// Content is fixed here, so draw() renders it without looking up or formatting the value
		// again.
		page.addElement(new Drawing(this, b, content));
	}

	/**
	 * A value as text: a Number formatted as Number or Currency, a Date as Date and Time, by the
	 * pattern when one is given, else by the locale.
	 */
	String format(Object v) throws Exception {
		String type = getFormatDataType();
		String pattern = getFormatPattern();
		Locale locale = getFormatLocale();
		// Numbers are formatted only for the Number and Currency types. A pattern overrides both
		// and uses the locale's symbols, so 1234.5 with "#,##0.00" and locale de gives 1.234,50.
		if (v instanceof Number && (type.equals(DATATYPE_NUMBER) || type.equals(DATATYPE_CURRENCY))) {
			NumberFormat nf = pattern != null ? new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale))
					: type.equals(DATATYPE_CURRENCY) ? NumberFormat.getCurrencyInstance(locale) : NumberFormat.getNumberInstance(locale);
			return nf.format(v);
		}
		// A date with no pattern uses a medium date and a short time in the locale.
		if (v instanceof java.util.Date && type.equals(DATATYPE_DATEANDTIME))
			return (pattern != null ? new SimpleDateFormat(pattern, locale) : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale)).format(v);
		// Any other pairing, such as a String under DATATYPE_NUMBER, falls back to toString, and a
		// null value throws NullPointerException here.
		return v.toString();
	}

	/**
	 * The font; one whose family was loaded into the project's font manager uses the loaded font.
	 */
	Font font() throws Exception {
		Font f = getFont();
		// No lookup happens when m_fonts is null. A hit, keyed by the decoded family name, keeps
		// the component's style and size on the loaded face.
		Font loaded = m_project.m_fonts != null ? (Font) m_project.m_fonts.get(f.getName()) : null;
		return loaded != null ? loaded.deriveFont(f.getStyle(), f.getSize2D()) : f;
	}

	void draw(Graphics2D g, Drawing d) throws Exception {
		Rectangle2D b = d.m_bounds;
		// Drawing goes on a copy so that the rotation, colour, stroke and clip set below stay off
		// the caller's graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		// The angle is quarter turns times 90 plus the free rotation in degrees, about the box
		// centre, so rotate 1 with rotation 15 turns by 105 degrees.
		g2.rotate(Math.toRadians(getRotate() * 90 + getRotation()), b.getCenterX(), b.getCenterY());
		// a quarter turn lays the box on its side
		Rectangle2D r = getRotate() % 2 == 0 ? b : new Rectangle2D.Double(b.getCenterX() - b.getHeight() / 2, b.getCenterY() - b.getWidth() / 2, b.getHeight(), b.getWidth());
		String type = attribute("type", "text");
		if (type.equals("text")) {
			// The background is filled first so that the text and border draw over it.
			if (isBackgroundOpaque()) {
				g2.setColor(getBackgroundColor());
				g2.fill(r);
			}
			drawText(g2, (String) d.m_content, r);
			// The stroke is centred on the box edge, so half the border width falls outside the
			// box.
			if (getBorderThickness(POINTS) > 0) {
				g2.setStroke(new BasicStroke((float) getBorderThickness(POINTS)));
				g2.draw(r);
			}
		} else if (type.equals("picture"))
			drawPicture(g2, (BufferedImage) d.m_content, r);
		else if (type.equals("shape"))
			drawShape(g2, r);
		else if (type.equals("barcode"))
			Barcodes.draw(this, g2, d.m_content, r);
		else {
			// place() builds Drawings only for the five known types, so this branch is a
			// subreport, and its drawings share the rotation.
			Vector drawings = (Vector) d.m_content;
			for (int i = 0; i < drawings.size(); i++)
				((Drawing) drawings.elementAt(i)).draw(g2);
		}
		g2.dispose();
	}

	void drawText(Graphics2D g, String text, Rectangle2D r) throws Exception {
		g.setFont(font());
		g.setColor(getColor());
		FontMetrics fm = g.getFontMetrics();
		Vector lines = new Vector();
		// StringTokenizer skips empty tokens, so blank lines between newlines are dropped, not
		// drawn as gaps.
		StringTokenizer st = new StringTokenizer(text, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			// wrapped lines break after the last word that fits
			while (isWordWrap() && fm.stringWidth(line) > r.getWidth() && line.lastIndexOf(' ') > 0) {
				int cut = line.lastIndexOf(' ');
				// Steps back one space at a time until the head fits or no earlier space remains,
				// in which case the head may still be too wide.
				while (fm.stringWidth(line.substring(0, cut)) > r.getWidth() && line.lastIndexOf(' ', cut - 1) > 0)
					cut = line.lastIndexOf(' ', cut - 1);
				lines.addElement(line.substring(0, cut));
				// The space at the cut is dropped, and the rest of the line is tested again.
				line = line.substring(cut + 1);
			}
			lines.addElement(line);
		}
		// The block height is the line count times the font's line height, so 3 lines at 14 give
		// 42.
		double h = lines.size() * fm.getHeight();
		// Anything other than top or bottom centres vertically: a box 100 high at y 0 with h 42
		// starts at 29.
		double y = getVAlign() == VALIGN_TOP ? r.getY() : getVAlign() == VALIGN_BOTTOM ? r.getMaxY() - h : r.getCenterY() - h / 2;
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			double w = fm.stringWidth(line);
			// Each line is aligned on its own, so centred lines of different widths each sit in
			// the middle.
			double x = getHAlign() == HALIGN_LEFT ? r.getX() : getHAlign() == HALIGN_RIGHT ? r.getMaxX() - w : r.getCenterX() - w / 2;
			// drawString places the baseline, so the ascent is added to each line's top.
			g.drawString(line, (float) x, (float) (y + i * fm.getHeight() + fm.getAscent()));
		}
	}

	/**
	 * Draws the image at its size (a pixel being a PIXELS unit) from the top left, or scaled to
	 * fit the box, keeping its aspect ratio and centred when that is locked.
	 */
	void drawPicture(Graphics2D g, BufferedImage img, Rectangle2D r) throws Exception {
		// pointsPer(PIXELS) turns the image's pixel size into points so it can be compared with
		// the box.
		double w = img.getWidth() * pointsPer(PIXELS), h = img.getHeight() * pointsPer(PIXELS);
		double sx = 1, sy = 1;
		// Best fit scales each axis to the box. When locked, both take the smaller factor, so a
		// 200 by 100 point image in a 100-point square scales by 0.5 to 100 by 50.
		if (getPictureScaleOption() == SCALEOPTION_BESTFIT) {
			sx = r.getWidth() / w;
			sy = r.getHeight() / h;
			if (isPictureAspectRatioLocked())
				sx = sy = Math.min(sx, sy);
		}
		double x = r.getX(), y = r.getY();
		// Leftover space is split evenly, so the 100 by 50 result sits 25 points down; at actual
		// size the image keeps the top left.
		if (getPictureScaleOption() == SCALEOPTION_BESTFIT) {
			x += (r.getWidth() - w * sx) / 2;
			y += (r.getHeight() - h * sy) / 2;
		}
		// The clip cuts off any part of an actual-size image that lies outside the box, and it
		// only affects this copy of the graphics.
		g.clip(r);
		// One transform scales pixels to points, applies the fit factors and moves the image to
		// (x, y).
		AffineTransform t = new AffineTransform(sx * pointsPer(PIXELS), 0, 0, sy * pointsPer(PIXELS), x, y);
		g.drawImage(img, t, null);
	}

	/**
	 * Draws the shape points (relative to the box), closed or open; without points, the box with
	 * the arc's rounded corners. Filled when the background is opaque.
	 */
	void drawShape(Graphics2D g, Rectangle2D r) throws Exception {
		Point2D[] pts = getShapePoints(POINTS);
		// Arc width and height are integers used as they are, in the box's point space.
		Shape s = new RoundRectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight(), getShapeArcWidth(), getShapeArcHeight());
		if (pts.length > 0) {
			Path2D.Double path = new Path2D.Double();
			// Points are offsets from the box's top left, so they move and rotate with the
			// component.
			path.moveTo(r.getX() + pts[0].getX(), r.getY() + pts[0].getY());
			for (int i = 1; i < pts.length; i++)
				path.lineTo(r.getX() + pts[i].getX(), r.getY() + pts[i].getY());
			if (isShapeClosed())
				path.closePath();
			s = path;
		}
		if (isBackgroundOpaque()) {
			g.setColor(getBackgroundColor());
			g.fill(s);
		}
		g.setColor(getColor());
		// A line thickness of 0 gives Java2D's thinnest line, not an invisible one.
		g.setStroke(new BasicStroke((float) getShapeLineThickness(POINTS)));
		g.draw(s);
	}
}
