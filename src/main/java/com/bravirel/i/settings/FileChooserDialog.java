package com.bravirel.i.settings;

import com.bravirel.ui.UiUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Modal dialog that asks for a file to open: a file chooser with OK, Cancel and Help buttons and an
 * "always" box that keeps the folder shown, for the next time, even when the dialog is cancelled.
 */
public class FileChooserDialog extends JDialog {
	// The folder kept by the "always" box; when set, the dialog opens there
	private static String keptFolder;

	private JFileChooser chooser;
	private JButton okButton= new JButton( UIManager.getString( "OptionPane.okButtonText" ) );
	private JButton cancelButton= new JButton( UIManager.getString( "OptionPane.cancelButtonText" ) );
	private JButton helpButton= new JButton( UIManager.getString( "FileChooser.helpButtonText" ) );
	private JCheckBox alwaysCheckBox= new JCheckBox();
	private boolean cancelled;

	private FileChooserDialog( Frame owner, String lastPath ) {
		super( owner, true );
		chooser= new JFileChooser( keptFolder != null ? keptFolder : lastPath );
		chooser.setControlButtonsAreShown( false );
		FileChooserButtonListener listener= new FileChooserButtonListener( this );
		JPanel buttons= new JPanel();
		buttons.add( alwaysCheckBox );
		buttons.add( okButton );
		buttons.add( cancelButton );
		buttons.add( helpButton );
		okButton.addActionListener( listener );
		// OK first takes the file name typed into the chooser, as the chooser's own approve button does
		okButton.addActionListener( chooser.getActionMap().get( "approveSelection" ) );
		cancelButton.addActionListener( listener );
		helpButton.addActionListener( listener );
		getContentPane().add( chooser, BorderLayout.CENTER );
		getContentPane().add( buttons, BorderLayout.SOUTH );
		getRootPane().setDefaultButton( okButton );
	}

	/**
	 * Asks for a file, starting in the kept folder or else in lastPath.
	 *
	 * @return the path of the chosen file, or null when the dialog was cancelled or no file was chosen
	 */
	public static String chooseFile( Frame owner, String lastPath ) {
		FileChooserDialog dialog= new FileChooserDialog( owner, lastPath );
		dialog.pack();
		UiUtils.center( dialog );
		dialog.show();
		File file= dialog.chooser.getSelectedFile();
		dialog.dispose();
		return dialog.cancelled || file == null ? null : file.getPath();
	}

	static JButton getOkButton( FileChooserDialog dialog ) {
		return dialog.okButton;
	}

	static JButton getCancelButton( FileChooserDialog dialog ) {
		return dialog.cancelButton;
	}

	static JButton getHelpButton( FileChooserDialog dialog ) {
		return dialog.helpButton;
	}

	static JCheckBox getAlwaysCheckBox( FileChooserDialog dialog ) {
		return dialog.alwaysCheckBox;
	}

	/**
	 * Keeps the folder that the chooser shows, so that the dialog opens there next time.
	 */
	static void saveSettings( FileChooserDialog dialog ) {
		keptFolder= dialog.chooser.getCurrentDirectory().getPath();
	}

	static void setResult( FileChooserDialog dialog, boolean cancelled ) {
		dialog.cancelled= cancelled;
	}

	/**
	 * Shows the dialog's help; the program has no help text for it, so the message is empty.
	 */
	static void showHelp( FileChooserDialog dialog ) {
		JOptionPane.showMessageDialog( dialog, "", dialog.getTitle(), JOptionPane.INFORMATION_MESSAGE );
	}
}
