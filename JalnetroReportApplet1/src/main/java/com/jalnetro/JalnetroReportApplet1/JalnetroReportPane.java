package com.jalnetro.JalnetroReportApplet1;

import java.awt.ScrollPane;

/**
 * The scroll pane that shows the current page: it holds the JalnetroReportPanel, and lays it out
 * again whenever it is repainted, since each page may have its own size.
 */
class JalnetroReportPane extends ScrollPane {

	JalnetroReportPanel m_panel;

	JalnetroReportPane(JalnetroReportApplet1 applet)
	{
		super(ScrollPane.SCROLLBARS_AS_NEEDED);
		m_panel = new JalnetroReportPanel(applet);
		add(m_panel);
	}

	public void repaint()
	{
		if (m_panel == null)
		{
			super.repaint();
			return;
		}
		m_panel.invalidate();
		doLayout();
		m_panel.repaint();
	}
}
