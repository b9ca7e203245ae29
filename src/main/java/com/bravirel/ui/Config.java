package com.bravirel.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

import com.bravirel.config.Connection;
import com.bravirel.config.FtpEvent;
import com.bravirel.config.MessageFactory;
import com.bravirel.i.settings.FileChooserDialog;
import com.bravirel.swing.view.KitBase;

/**
 * The chat window of one peer; its class also holds the flags that steer
 * the code's branches, which stay 0 on the normal path.
 * The window shows the talk with the peer above a line to write in; the
 * subclasses choose its size, style model, menu and what may be edited.
 */
class Config extends JFrame implements MenuContext, ActionListener {

	static int mode;
	static int FLAG;
	static int debugLevel;

	Connection connection;
	final String peer;
	final String account;
	final JEditorPane transcript = new JEditorPane();
	final JTextField input = new JTextField();
	private final UndoManager undo = new UndoManager();
	private String savedFile;

	/**
	 * @param connection the connection of the session
	 * @param name the title of the window
	 * @param key the peer
	 * @param entry the own account
	 */
	Config(Connection connection, String name, String key, String entry) {
		super(name);
		this.connection = connection;
		this.peer = key;
		this.account = entry;
		KitBase kit = createStyleModel();
		if (kit != null) {
			transcript.setEditorKit(kit);
		}
		transcript.setEditable(isEditable() && !isReadOnly());
		ActionMenu menu = createMenu();
		if (menu != null) {
			JMenuBar bar = new JMenuBar();
			bar.add(menu);
			setJMenuBar(bar);
		}
		getContentPane().add(new JScrollPane(transcript), BorderLayout.CENTER);
		if (!isReadOnly()) {
			input.getDocument().addUndoableEditListener(undo);
			input.addActionListener(this);
			getContentPane().add(input, BorderLayout.SOUTH);
		}
		setSize(isCompact() ? 300 : 450, isCompact() ? 250 : 350);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	boolean isCompact() {
		return false;
	}

	boolean isReadOnly() {
		return false;
	}

	boolean isEditable() {
		return true;
	}

	KitBase createStyleModel() {
		return null;
	}

	ActionMenu createMenu() {
		return new UndoMenu(this);
	}

	/**
	 * Adds a message to the talk, read through the window's style model
	 * (a plain insert where the window has none).
	 */
	void appendMessage(String body, String from) {
		Document document = transcript.getDocument();
		try {
			transcript.getEditorKit().read(new StringReader(from + ": " + body + "\n"), document, document.getLength());
		} catch (BadLocationException e) {
		} catch (IOException e) {
		}
		transcript.setCaretPosition(document.getLength());
	}

	/**
	 * Shows a notice of the connection about the peer.
	 */
	void handleEvent(FtpEvent event, boolean autoShown) {
		appendMessage(event.getMessage(), event.getSender());
		if (!autoShown) {
			toFront();
		}
	}

	/**
	 * Sends the written line to the peer.
	 */
	public void actionPerformed(ActionEvent event) {
		String text = input.getText();
		if (text.length() == 0) {
			return;
		}
		try {
			FtpEvent message = MessageFactory.create(0, connection, peer, text);
			ItemSource source = MainWindow.rootNode.find(connection);
			if (message != null && source != null) {
				source.send(message);
				appendMessage(text, account);
				input.setText("");
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, UiUtils.formatMessage(String.valueOf(e.getMessage())), getTitle(),
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Carries out an operation of the menu: a new talk, opening a file
	 * into the line, saving the talk, cut, copy and undo.
	 */
	void handleAction(ActionType kind, String text) {
		try {
			if (kind == ActionType.NEW) {
				transcript.setText("");
			} else if (kind == ActionType.OPEN_FILE) {
				BufferedReader reader = new BufferedReader(new FileReader(text));
				StringBuffer content = new StringBuffer();
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					content.append(line).append(' ');
				}
				reader.close();
				input.replaceSelection(content.toString().trim());
			} else if (kind == ActionType.SAVE || kind == ActionType.SAVE_AS) {
				if (kind == ActionType.SAVE_AS || savedFile == null) {
					savedFile = FileChooserDialog.chooseFile(this, MainWindow.settings.getLastPath());
				}
				if (savedFile != null && savedFile.length() > 0) {
					FileWriter writer = new FileWriter(savedFile);
					transcript.write(writer);
					writer.close();
				}
			} else if (kind == ActionType.CUT) {
				input.cut();
			} else if (kind == ActionType.COPY) {
				transcript.copy();
			} else if (kind == ActionType.UNDO && undo.canUndo()) {
				undo.undo();
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, UiUtils.formatMessage(String.valueOf(e.getMessage())), getTitle(),
				JOptionPane.ERROR_MESSAGE);
		}
	}
}
