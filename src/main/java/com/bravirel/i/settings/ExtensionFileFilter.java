package com.bravirel.i.settings;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter that accepts directories and files whose names end with
 * one of the extensions supplied by ItemListPanel.
 * 
 *
 */
class ExtensionFileFilter extends FileFilter {
	/**
	 * The description of this file filter
	 */
	private String description;
	/**
	 * Prefix of the description of this file filter
	 */
	private static String descriptionPrefix;
	
	static {
		char[] data = "".toCharArray();
		int stopIndex = data.length;
		int index = 0;
		
		// decodes every character with a key repeating every five positions
		do 
		{
			char c = data[index];
		   
			switch (index % 5) 
			{
				case 0: 
					c ^= 0x60;
					break;
		      
		      	case 1: 
		    	  	c ^= 0x2E;
		    	  	break;
		      
		      	case 2: 
		    	  	c ^= 0x79;
		    	  	break;
		      
		      	case 3:
		    	  	c ^= 0x6B;
		    	  	break;
		      
		      	default:
		    	  	c ^= 0x07;
		    	  	break;
			}
			
			data[index] = c; index++;
		} while (index < stopIndex);
	      
		String temp = new String(data);
      
		descriptionPrefix = temp.intern();
}

	
	/**
	 * Creates the filter and builds its description from the accepted extensions.
	 */
	public ExtensionFileFilter(){
		StringBuffer buff = new StringBuffer(descriptionPrefix);
		for(int i = 0 ;i<ItemListPanel.getLabels().length;i++){
			if (i > 0)
				buff.append("");
			buff.append(ItemListPanel.getLabels()[i]);
			if (Settings.stopFlag != 0)
				break;
		}
		buff.append("");
		description = buff.toString();
		
	}

	/**
	 * Returns a description of this filter.
	 * 
	 * @return The description of this filter.
	 * @see javax.swing.filechooser.FileFilter#getDescription()
	 */
	public String getDescription() {
		return description;
	}

	/*
	 * This method returns true if the passed in file is a directory
	 * or its name ends with one of the accepted extensions.
	 */
	/* (non-Javadoc)
	 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
	 */
	public boolean accept(File f){
		if (f.isDirectory()){
			return true;
		}
		String name = f.getName().toLowerCase();
		for(int i = 0 ;i<ItemListPanel.getLabels().length;i++){
			if (name.endsWith(ItemListPanel.getLabels()[i])){
				return true;
			}
			if (Settings.stopFlag != 0){
				break;
			}
		}
		return false;
	}
	

}
