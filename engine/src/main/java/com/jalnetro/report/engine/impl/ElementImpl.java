/*
 * Base of every project-file element. The constructor copies the DOM element's attributes as
 * strings and builds each child element recursively through create, grouped by tag, so reading a
 * project file builds the whole tree in one pass. Typed getters and setters convert those strings
 * to and from ints, doubles, booleans, colours and lengths, with lengths stored in points and
 * converted through pointsPer. draw, reached from Drawing.draw, paints the element's box.
 */
package com.jalnetro.report.engine.impl;

import com.jalnetro.report.engine.ElementInterface;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An element of a project file: its attributes, kept as text under the interface property names
 * (lengths in points), and its child elements by tag.
 */
abstract class ElementImpl implements ElementInterface {
	ProjectImpl m_project;
	Hashtable m_attributes = new Hashtable();
	/**
	 * Maps a tag name to a Vector of that tag's child elements in document order.
	 */
	Hashtable m_children = new Hashtable();

	ElementImpl(ProjectImpl project, Element e) throws Exception {
		// the project itself is made with no project
		m_project = project != null ? project : (ProjectImpl) this;
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++)
			m_attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		// Text and other non-element nodes are skipped. Children are given m_project rather than
		// this, so every element in the tree refers to the same root project.
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				children(n.getNodeName()).addElement(create(m_project, (Element) n));
		}
	}

	/**
	 * Makes the element class of a child tag.
	 */
	static ElementImpl create(ProjectImpl p, Element e) throws Exception {
		String tag = e.getTagName();
		if (tag.equals("table")) return new TableImpl(p, e);
		if (tag.equals("query")) return new QueryImpl(p, e);
		if (tag.equals("paperstock")) return new PaperStockImpl(p, e);
		if (tag.equals("report")) return new ReportImpl(p, e);
		if (tag.equals("label")) return new LabelImpl(p, e);
		if (tag.equals("request")) return new RequestImpl(p, e);
		if (tag.equals("section")) return new SectionImpl(p, e);
		if (tag.equals("component")) return new ComponentImpl(p, e);
		if (tag.equals("parameter")) return new ParameterImpl(p, e);
		if (tag.equals("computedfield")) return new ComputedFieldImpl(p, e);
		if (tag.equals("printto") || tag.equals("convertto")) return new OutputImpl(p, e);
		// Any tag not listed above stops the whole load with this exception.
		throw new Exception("Unknown element <" + tag + "> in the project file.");
	}

	public String getName() {
		return attribute("name", null);
	}

	public String getDescription() {
		return attribute("description", null);
	}

	Vector children(String tag) {
		Vector v = (Vector) m_children.get(tag);
		if (v == null) {
			v = new Vector();
			m_children.put(tag, v);
		}
		return v;
	}

	/**
	 * The child of that tag with that name, or null.
	 */
	Object child(String tag, String name) {
		Vector v = children(tag);
		for (int i = 0; i < v.size(); i++) {
			// The first child in document order with an equal name wins, and a null name matches
			// nothing.
			if (name != null && name.equals(((ElementImpl) v.elementAt(i)).getName()))
				return v.elementAt(i);
		}
		return null;
	}

	String attribute(String name, String def) {
		String s = (String) m_attributes.get(name);
		return s != null ? s : def;
	}

	void setAttribute(String name, Object value) {
		if (value == null)
			m_attributes.remove(name);
		else
			m_attributes.put(name, value.toString());
	}

	int integer(String name, int def) {
		// The default is turned into text and parsed like a stored value. A missing attribute
		// therefore returns def, while a present but malformed one throws NumberFormatException.
		return Integer.parseInt(attribute(name, String.valueOf(def)).trim());
	}

	double number(String name, double def) {
		return Double.parseDouble(attribute(name, String.valueOf(def)).trim());
	}

	boolean flag(String name, boolean def) {
		// Boolean.valueOf is true only for "true" in any letter case; any other stored text reads
		// as false.
		return Boolean.valueOf(attribute(name, String.valueOf(def)).trim()).booleanValue();
	}

	/**
	 * Points in one unit of the given code; throws for an unknown code.
	 */
	static double pointsPer(int units) {
		switch (units) {
		case INCHES: return 72.0;
		// MM is 72 / 25.4, about 2.835 points per millimetre; PIXELS treats a pixel as 1/96 inch,
		// which is 0.75 point.
		case MM: return 72.0 / 25.4;
		case POINTS: return 1.0;
		case PIXELS: return 72.0 / 96.0;
		}
		throw new IllegalArgumentException("Unknown units code " + units + ".");
	}

	double length(String name, int units) {
		// A stored "72" read in INCHES gives 72 / 72 = 1.0; setLength does the reverse
		// multiplication.
		return number(name, 0) / pointsPer(units);
	}

	void setLength(String name, int units, double value) {
		setAttribute(name, String.valueOf(value * pointsPer(units)));
	}

	double[] lengths(String name, int units) {
		// Tokens are separated by whitespace: "36 72" read in INCHES gives {0.5, 1.0}, and a
		// missing attribute gives an empty array.
		StringTokenizer st = new StringTokenizer(attribute(name, ""));
		double[] d = new double[st.countTokens()];
		for (int i = 0; i < d.length; i++)
			d[i] = Double.parseDouble(st.nextToken()) / pointsPer(units);
		return d;
	}

	void setLengths(String name, int units, double[] values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++)
			sb.append(i > 0 ? " " : "").append(values[i] * pointsPer(units));
		setAttribute(name, sb.toString());
	}

	Color color(String name, Color def) {
		String s = attribute(name, null);
		return s != null ? Color.decode(s.trim()) : def;
	}

	void setColor(String name, Color c) {
		// OR-ing in 0x1000000 forces seven hex digits, so substring(1) keeps leading zeros; green
		// 0x00FF00 becomes "100ff00" and then "#00FF00". Alpha is dropped.
		setAttribute(name, c == null ? null : "#" + Integer.toHexString(0x1000000 | (c.getRGB() & 0xFFFFFF)).substring(1).toUpperCase());
	}

	/**
	 * Fills and borders a rectangle from the fillStyle, fillColor, borderColor and borderThickness
	 * attributes.
	 */
	void drawBox(Graphics2D g, Rectangle2D r) {
		if (integer("fillStyle", FILLSTYLE_TRANSPARENT) == FILLSTYLE_OPAQUE) {
			g.setColor(color("fillColor", Color.white));
			g.fill(r);
		}
		double t = number("borderThickness", 0);
		if (t > 0) {
			g.setColor(color("borderColor", Color.black));
			// The stroke is centred on the rectangle's edge, so half the thickness falls outside
			// the bounds.
			g.setStroke(new BasicStroke((float) t));
			g.draw(r);
		}
	}

	/**
	 * Draws what was placed for this element: its box.
	 */
	void draw(Graphics2D g, Drawing d) throws Exception {
		drawBox(g, d.m_bounds);
	}
}
