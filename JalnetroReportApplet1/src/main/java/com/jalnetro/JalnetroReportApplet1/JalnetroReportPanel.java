package com.jalnetro.JalnetroReportApplet1;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Toolkit;

/**
 * Panel used to display report content.
 * <br>
 * The Panel's parent is presumed to be a ScrollPane. The panel
 * obtains the Viewport area of the ScrollPane to zoom the panel contents to fit the Viewport area.
 */
class JalnetroReportPanel extends Panel {

	JalnetroReportApplet1 m_applet;

	JalnetroReportPanel(JalnetroReportApplet1 applet)
	{
		m_applet = applet;
	}

	public void paint(Graphics g)
	{
		if (m_applet._p != null)
		{
			// Zoom to fit?
			//
			if (m_applet.m_bZoomToFit)
			{
				ScrollPane parent = (ScrollPane)getParent();
				Dimension vsize = parent.getViewportSize();
				// Draw the background fill of the document
				g.setColor(Color.gray);
				g.fillRect(0, 0, (int)Math.ceil(vsize.getWidth()), (int)Math.ceil(vsize.getHeight()));
				// Translate all other graphic calls to the starting point of the document
				g.translate((int)m_applet.m_indentX, (int)m_applet.m_indentY);
				// Draw the page.
				// - The size of the document is computed in getPreferredSize
				//   BEFORE we get here.
				double width = m_applet._pa.m_pagewidth * m_applet.m_zoom;
				double height = m_applet._pa.m_pageheight * m_applet.m_zoom;
				int w = (int)Math.ceil(width);
				int h = (int)Math.ceil(height);
				// Establish a border for the drop shadow
				g.setColor(Color.black);
				g.fillRect(4, 4, w, h);
				// Fill with white
				g.setColor(Color.white);
				g.fillRect(0, 0, w, h);
				// Establish the border that trims the drop shadow
				g.setColor(Color.black);			
				g.drawRect(0, 0, w, h);
			}
			// Draw the page
			//
			m_applet._p.print(g, m_applet._pi, Toolkit.getDefaultToolkit().getScreenResolution() * m_applet.m_zoom);
		}
	}

	public Dimension getPreferredSizeX()
	{
		if (m_applet != null && m_applet._p != null && m_applet._pa != null)
			return new Dimension(m_applet._pa.m_pagewidth, m_applet._pa.m_pageheight);
		else
			return super.getPreferredSize();
	}

	/* The ScrollPane has declared a viewport size. The available real-estate
	 * to display the content.
	 */
	public Dimension getPreferredSize()
	{
		if (m_applet != null && m_applet._p != null && m_applet._pa != null)
		{			
			m_applet._p.getPageAttributes(m_applet._pi, m_applet._pa);
			ScrollPane parent = (ScrollPane)getParent();
			Dimension vsize = parent.getViewportSize();
			// Determine the appropriate scale.
			if (m_applet.m_bZoomToFit)
			{
				double wScale = (vsize.getWidth() - 12)/ m_applet._pa.m_pagewidth;
				double hScale = (vsize.getHeight() - 12)/ m_applet._pa.m_pageheight;
				double scale = Math.min(wScale, hScale);
				m_applet.m_zoom = scale;
			}
			// Convert to bitmap size at desired zoom.
			//
			double width = m_applet._pa.m_pagewidth * m_applet.m_zoom;
			double height = m_applet._pa.m_pageheight * m_applet.m_zoom;
			int w = (int)Math.ceil(width);
			int h = (int)Math.ceil(height);
			//
			// Compute left and top line indent for the image
			// The drop shadow will reduce the area beyond the display
			//
			if (m_applet.m_bZoomToFit)
			{
				m_applet.m_indentX = 4 + (vsize.getWidth() - 12 - w) / 2;
				m_applet.m_indentY = 4 + (vsize.getHeight() - 12 - h) / 2;
			} else
			{
				m_applet.m_indentX = 0;
				m_applet.m_indentY = 0;
			}
			return new Dimension(w, h);
		} else
			return super.getPreferredSize();
	}
}
