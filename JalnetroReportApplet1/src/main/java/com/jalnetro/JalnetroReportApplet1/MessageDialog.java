/*
 * Shows a modal AWT dialog with the message split at newlines into one label per line, above a row
 * of buttons labelled from ok, cancel and retry. Pressing a button stores its index in m_nResponse
 * and disposes the dialog, while closing the window disposes it and leaves -1. The constructor
 * packs and centres the dialog, so a caller only shows it and then reads m_nResponse.
 */
package com.jalnetro.JalnetroReportApplet1;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

/**
 * A modal message with buttons: 0 shows OK, 1 OK and Cancel, 2 OK, Cancel and Retry.
 * m_nResponse is the index of the button pressed, or -1 when the window was closed.
 */
class MessageDialog extends Dialog implements ActionListener {

	public int m_nResponse = -1;
	Button[] m_buttons;

	MessageDialog(Frame frame, String message, String title, String fontName, String ok, String cancel, String retry, int buttons)
	{
		super(frame, title, true);
		setLayout(new BorderLayout());
		StringTokenizer st = new StringTokenizer(message, "\n");
		// StringTokenizer drops empty lines, so "a\n\nb" gives a grid of two rows and two labels.
		Panel text = new Panel(new GridLayout(st.countTokens(), 1));
		while (st.hasMoreTokens())
		{
			Label line = new Label(st.nextToken());
			if (fontName != null)
				line.setFont(new Font(fontName, Font.PLAIN, 12));
			text.add(line);
		}
		add(text, BorderLayout.CENTER);
		String[] labels = { ok, cancel, retry };
		// The button count is buttons plus one, capped at three: 0 gives OK only, 2 or more gives
		// all three.
		m_buttons = new Button[Math.min(buttons + 1, labels.length)];
		Panel buttonPanel = new Panel();
		for (int i = 0; i < m_buttons.length; i++)
		{
			m_buttons[i] = new Button(labels[i]);
			m_buttons[i].addActionListener(this);
			buttonPanel.add(m_buttons[i]);
		}
		add(buttonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
		pack();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
	}

	public void actionPerformed(ActionEvent e)
	{
		// The event source is matched by identity against each button; a source that matches none
		// leaves the response unchanged.
		for (int i = 0; i < m_buttons.length; i++)
		{
			if (e.getSource() == m_buttons[i])
				m_nResponse = i;
		}
		dispose();
	}
}
