package com.jalnetro.report.engine.impl;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * One thing drawn on a page: an element, where it goes in points, and what was worked out for it
 * when the page was formatted (a component's text, image, symbol or nested drawings).
 */
class Drawing {
	ElementImpl m_element;
	Rectangle2D m_bounds;
	Object m_content;

	Drawing(ElementImpl element, Rectangle2D bounds, Object content) {
		m_element = element;
		m_bounds = bounds;
		m_content = content;
	}

	void draw(Graphics2D g) throws Exception {
		m_element.draw(g, this);
	}
}
