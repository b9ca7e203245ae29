/*
 * Builds the main frame from parts the MainWindow supplies: the menu bar, the toolbar buttons, the
 * page pane and the shared tree. These are laid out in a MainPanel, which already holds the status
 * bar at its foot, and the window is registered to receive the frame's window events.
 */
package com.bravirel.ui;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The main window's frame: menu bar, toolbar, the page, the tree and the status bar.
 */
class MainFrame extends JFrame {
	final MainPanel panel = new MainPanel();

	MainFrame(MainWindow window) {
		super(MainWindow.appTag);
		setJMenuBar(window.buildMenuBar());
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		JButton[] buttons = { window.newButton, window.editButton, window.refreshButton, window.moreButton,
			window.optionButton, window.extraButton, window.menuButton };
		for (int i = 0; i < buttons.length; i++) {
			// The window may leave some buttons or the page pane null; those are simply left out
			// of the layout.
			if (buttons[i] != null) {
				toolBar.add(buttons[i]);
			}
		}
		JPanel top = new JPanel(new BorderLayout());
		top.add(toolBar, BorderLayout.NORTH);
		if (window.htmlPane != null) {
			top.add(window.htmlPane, BorderLayout.CENTER);
		}
		panel.add(top, BorderLayout.NORTH);
		panel.add(new JScrollPane(MainWindow.tree), BorderLayout.CENTER);
		setContentPane(panel);
		// Because of DO_NOTHING_ON_CLOSE, the close button does nothing by itself, so the window
		// listener added next decides what closing means.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(window);
	}
}
