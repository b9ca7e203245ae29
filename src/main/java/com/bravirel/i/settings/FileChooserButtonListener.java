package com.bravirel.i.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The ActionListener of the buttons of the FileChooserDialog, implemented by this class.
 * 
 *
 */
public class FileChooserButtonListener implements ActionListener {
	
	private final FileChooserDialog dialog;

	protected FileChooserButtonListener(FileChooserDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * What to do when one of the buttons is pressed.
	 * @param e the action event
	 */
	public void actionPerformed(ActionEvent e){
		int flag = Settings.stopFlag;
		Object source = e.getSource();
		if(source == FileChooserDialog.getOkButton(dialog)){
			dialog.hide();
			if(flag == 0){return;}
		}// end of if ()
		
		if(source == FileChooserDialog.getCancelButton(dialog)){
			if (FileChooserDialog.getAlwaysCheckBox(dialog).isSelected()){
				FileChooserDialog.saveSettings(dialog);
			}// end of if ()
			FileChooserDialog.setResult(dialog, true);
			dialog.hide();
			if(flag == 0){return;}
		}// end of if ()
			
		if(source == FileChooserDialog.getHelpButton(dialog)){
			FileChooserDialog.showHelp(dialog);
		}// end of if ()
		
	}
	
}
