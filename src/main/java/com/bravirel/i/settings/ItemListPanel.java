/*
 * A Swing panel that lists a model's items and edits the selected one: a master check box, a
 * per-item enabled box, a custom-path box, a path field with a browse button, and a run button
 * that launches the chosen path. The constructor builds the widgets, attaches the model and then
 * wires four handler objects that each hold this panel. refreshList rebuilds the list from the
 * model and selects the first entry. Selection then flows through setSelectedItem, which moves the
 * model listener onto the new item, copies its state into the widgets and calls updateControls to
 * recompute which controls are enabled. Captions come from static arrays decoded at class load by
 * the two xor helpers.
 */
package com.bravirel.i.settings;

import com.bravirel.ui.Launcher;
import com.bravirel.ui.UiUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class ItemListPanel extends JPanel {
	/**
	 * Each handler receives this panel. Field initializers run before the constructor body, so all
	 * four exist by the time the widgets are wired.
	 */
	private ButtonActionListener actionHandler= new ButtonActionListener( this );
	private PathFocusListener focusHandler= new PathFocusListener( this );
	private ListSelectionHandler selectionHandler= new ListSelectionHandler( this );
	private ModelChangeListener modelListener= new ModelChangeListener( this );
	
    /**
     * Created on the first browse and then reused, so a later dialog opens on the previously
     * chosen file.
     */
    private JFileChooser fileChooser;

	/**
	 * The item whose state the controls show. It is null when the list is empty or nothing is
	 * selected, and it is the only item that modelListener is registered on.
	 */
	private LibraryItem selectedItem;
	private ItemModel model;

	private JButton runButton;
	private JButton browseButton;
	private JCheckBox customPathBox;
	private JCheckBox itemEnabledBox;
	private JList itemList;
	private JTextField pathField;
	private JPanel pathPanel;
	private JCheckBox masterBox;
	/**
	 * Decoded once at class load. buildUi uses indices 0 and 5 as BorderLayout constraints and the
	 * other indices as captions or the dialog title.
	 */
	private static String[] texts = new String[] { fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ) };

	/**
	 * Read by other code only through getLabels.
	 */
	private static String[] labels = new String[] { fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ),
													fromXorChars( toXorChars( "" ) ) };

	public ItemListPanel() {
		this( new ItemModel() );
	}

	/**
	 * buildUi must come before setModel, because refreshList writes to masterBox and itemList. The
	 * selection listener is added after that first refresh, so the initial selection is applied by
	 * refreshList's own onSelectionChanged call.
	 */
	public ItemListPanel( ItemModel theModel ) {
		buildUi();

		setModel( theModel );
		// Catch button events
		browseButton.addActionListener( actionHandler );

		customPathBox.addActionListener( actionHandler );
		itemEnabledBox.addActionListener( actionHandler );
		// Catch path field focus changes
		pathField.addFocusListener( focusHandler );
		// Catch enabled check box
		masterBox.addActionListener( actionHandler );
		// Catch selection events
		itemList.addListSelectionListener( selectionHandler );
	
		runButton.addActionListener( actionHandler );
	}

	public ItemModel getModel() {
		return model;
	}

	/**
	 * theModel must be non-null, since addListener is called on it. Removing the listener from the
	 * old model stops that model from driving this panel.
	 */
	public void setModel( ItemModel theModel ) {
		if ( model != null )
			model.removeListener( modelListener );

		model = theModel;

		model.addListener( modelListener );
		// Force ui components to refresh
		refreshList();
	}

	/**
	 * The custom filter is added before the accept-all filter, so it is listed first and is also
	 * made the active filter.
	 */
	protected void chooseFile() {
		if ( fileChooser == null ) {
			fileChooser = new JFileChooser();
			fileChooser.setDialogTitle( texts[ 8 ] );
			ExtensionFileFilter filter= new ExtensionFileFilter();
			fileChooser.setAcceptAllFileFilterUsed( false );
			fileChooser.addChoosableFileFilter( filter );
			fileChooser.addChoosableFileFilter( fileChooser.getAcceptAllFileFilter() );
			fileChooser.setFileFilter( filter );
		}

		if ( fileChooser.showOpenDialog( this ) == JFileChooser.APPROVE_OPTION ) {
			File file= fileChooser.getSelectedFile();
			// Remember the last selected file
			fileChooser.setSelectedFile( file );

			// With no selected item, the chosen file is only remembered by the dialog and changes
			// no item.
			if ( selectedItem != null ) {
				selectedItem.setCustomPath( file.getAbsolutePath() );
			}
		}
	}

    // First step of decoding a string constant; single-character strings get their char masked
    private static char[] toXorChars( final String str )
      {
        // Arrays of two or more chars are returned unchanged. A single char is xor-masked once
        // with 0x6c.
        final char[] forXor= str.toCharArray();
        int length;
        
        do {
            length= forXor.length;
            if ( length >= 2 )
              return forXor;
        } while ( length == 0 );
        
        forXor[ 0 ]^= 0x6c;
        
        return forXor;
      }

    // Decodes a string constant with a rotating five-value xor key
    private static String fromXorChars( final char xored[] ) {
        // Each char is xored with a key picked by its index modulo 5. For example, index 7 gives 7
        // % 5 = 2, so key 0x8.
        int i = 0;
        
        do {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 0x48;
                    break;
                case 1:
                    key = 0x6f;
                    break;
                case 2:
                    key = 0x8;
                    break;
                case 3:
                    key = 0x65;
                    break;
                default:
                    key = 0x6c;
                    break;
            }
            xored[ i ] = ( char )( xored[ i ] ^ key );
            i++;
        } while ( i < xored.length );
        
        // Interning lets equal decoded strings share one instance.
        return new String( xored ).intern();
      }

    protected void launchSelected() {
        if (selectedItem != null) {
			LibraryItem item= selectedItem;
			// The launched path is the item's custom path when its custom flag is set, and its
			// default path otherwise.
			Launcher.launch( item.isCustomPath() ? selectedItem.getCustomPath() : item.getDefaultPath() );
        }
    }

	protected void onSelectionChanged() {
		Object selection= itemList.getSelectedValue();
		// An empty selection, or a value that is not a LibraryItem, clears the selected item.
		setSelectedItem( selection instanceof LibraryItem ? ( LibraryItem ) selection : null );
	}

	/**
	 * A fresh DefaultListModel replaces the old one instead of editing it, so the list always
	 * mirrors model.getItems() in order.
	 */
	protected void refreshList() {
		masterBox.setSelected( model.isEnabled() );

		DefaultListModel listModel= new DefaultListModel();

		for ( final Object library : model.getItems() ) {
			listModel.addElement( library );
			// A nonzero Settings.breakFlag stops the copy after the first item.
			if ( Settings.breakFlag != 0 )
				break;
		}

		itemList.setModel( listModel );

		// Clearing first detaches the listener from the old item even when the new list is empty.
		// In that case the controls are left showing no item.
		setSelectedItem( null );

		if ( !listModel.isEmpty() ) {
			itemList.setSelectedIndex( 0 );
			onSelectionChanged();
		}
	}

	/**
	 * Item controls need both the master flag and a selection. The custom-path box and the run
	 * button also need the item itself to be enabled.
	 */
	protected void updateControls() {
		boolean en= model.isEnabled();
		boolean selEn= en && selectedItem != null && selectedItem.isEnabled();

		customPathBox.setEnabled( selEn );
		itemEnabledBox.setEnabled( en && selectedItem != null );
		// Short-circuit evaluation means isCustomPath is reached only when selEn already proved
		// selectedItem non-null.
		UiUtils.setEnabledRecursively( pathPanel, selEn && selectedItem.isCustomPath() );
		itemList.setEnabled( en );
		
		runButton.setEnabled( selEn );
	}

	private void setSelectedItem( LibraryItem item ) {
		// The listener is re-registered only when the item actually changes, so one item never
		// gets it twice.
		if ( item != selectedItem ) {
			if ( selectedItem != null )
				selectedItem.removeListener( modelListener );

			selectedItem= item;

			if ( item != null )
				item.addListener( modelListener );
		}

		// The widgets are resynced even when the same item is passed again, which lets a caller
		// refresh the display after the item changes.
		customPathBox.setSelected( item != null && item.isCustomPath() );
		itemEnabledBox.setSelected( item != null && item.isEnabled() );
		pathField.setText( item == null ? "" : item.getCustomPath() );
		updateControls();
	}

	/**
	 * Grid rows are: 0 master box; 1 item list; 2 enabled and custom-path boxes side by side; 3
	 * titled border around the path field and browse button; 4 run button.
	 */
	private void buildUi() {
		// Define components
		JPanel panel= new JPanel();
		masterBox= new JCheckBox();
		itemList= new JList();
		itemEnabledBox= new JCheckBox();
		customPathBox= new JCheckBox();
		JPanel borderPanel= new JPanel();
		pathPanel= new JPanel();
		pathField= new JTextField();
		browseButton= new JButton();
	
		runButton= new JButton();

		// Set panel layout
		setLayout( new BorderLayout() );

		{
			panel.setLayout( new GridBagLayout() );
			panel.setVerifyInputWhenFocusTarget( false );
			{
				// Add master enabled check box
				masterBox.setText( texts[ 3 ] );
				GridBagConstraints gbcMasterBox= new GridBagConstraints();
				gbcMasterBox.gridwidth= 2;
				gbcMasterBox.anchor= GridBagConstraints.WEST;
				panel.add( masterBox, gbcMasterBox );

				// Add list box
				GridBagConstraints gbcItemList= new GridBagConstraints();
				gbcItemList.gridx= 0;
				gbcItemList.gridy= 1;
				gbcItemList.gridwidth= 2;
				gbcItemList.fill= GridBagConstraints.HORIZONTAL;
				gbcItemList.insets= new Insets( 4, 0, 0, 0 );
				gbcItemList.anchor= GridBagConstraints.WEST;
				panel.add( itemList, gbcItemList );
				{
					// Add item enabled check box
					itemEnabledBox.setText( texts[ 7 ] );
					GridBagConstraints gbcEnableBox= new GridBagConstraints();
					gbcEnableBox.gridx= 0;
					gbcEnableBox.gridy= 2;
					gbcEnableBox.insets= new Insets( 4, 0, 0, 0 );
					gbcEnableBox.anchor= GridBagConstraints.WEST;
					panel.add( itemEnabledBox, gbcEnableBox );
					// Add custom path check box
					customPathBox.setText( texts[ 6 ] );

					GridBagConstraints gbcPathBox= new GridBagConstraints();
					gbcPathBox.gridx= 1;
					gbcPathBox.gridy= 2;
					gbcPathBox.insets= new Insets( 4, 4, 0, 0 );
					gbcPathBox.anchor= GridBagConstraints.WEST;
					panel.add( customPathBox, gbcPathBox );

					// Set border panel layout
					borderPanel.setLayout( new BorderLayout() );
					borderPanel.setBorder( new CompoundBorder( new TitledBorder( texts[ 2 ] ), new EmptyBorder( new Insets( 2, 2, 2, 2 ) ) ) );
					{
						// Add path panel
						pathPanel.setLayout( new GridBagLayout() );
						{
							// Add path field
							pathField.setColumns( 20 );
							pathPanel.add( pathField, new GridBagConstraints() );
							// Add browse button
							browseButton.setText( texts[ 1 ] );
							GridBagConstraints gbcBrowseButton= new GridBagConstraints();
							gbcBrowseButton.insets= new Insets( 0, 4, 0, 0 );
							pathPanel.add( browseButton, gbcBrowseButton );
						}
						// Add path panel to border panel
						borderPanel.add( pathPanel, texts[ 5 ] );
					}
					// Add border panel
					GridBagConstraints gbcBorderPanel= new GridBagConstraints();
					gbcBorderPanel.gridx= 0;
					gbcBorderPanel.gridy= 3;
					gbcBorderPanel.gridwidth= 2;
					gbcBorderPanel.fill= GridBagConstraints.HORIZONTAL;
					gbcBorderPanel.insets= new Insets( 4, 0, 0, 0 );
					// Only the border panel has a horizontal weight, so it absorbs any extra
					// width.
					gbcBorderPanel.weightx= 1.0;
					panel.add( borderPanel, gbcBorderPanel );

					// Add run button
					runButton.setText( texts[ 4 ] );
					GridBagConstraints gbcRunButton= new GridBagConstraints();
					gbcRunButton.gridx= 0;
					gbcRunButton.gridy= 4;
					gbcRunButton.gridwidth= 2;
					gbcRunButton.insets= new Insets( 4, 0, 0, 0 );
					gbcRunButton.anchor= GridBagConstraints.WEST;
					panel.add( runButton, gbcRunButton );
				}
				// Add panel
				add( panel, texts[ 0 ] );
			}
		}
	}

	/**
	 * @return the labels
	 */
	static String[] getLabels()
	  {
		return labels;
	  }

	/**
	 * @return the browseButton
	 */
	static JButton getBrowseButton( final ItemListPanel listPanel )
	  {
		// These static accessors take the panel explicitly and give other code in the package
		// access to its private widgets and state.
		return listPanel.browseButton;
	  }
	
	/**
	 * @return the selectedItem
	 */
	static LibraryItem getSelectedItem( final ItemListPanel listPanel )
	  {
		return listPanel.selectedItem;
	  }

	/**
	 * @return the customPathBox
	 */
	static JCheckBox getCustomPathBox( final ItemListPanel listPanel )
	  {
		return listPanel.customPathBox;
	  }

	/**
	 * @return the itemEnabledBox
	 */
	static JCheckBox getItemEnabledBox( final ItemListPanel listPanel )
	  {
		return listPanel.itemEnabledBox;
	  }

	/**
	 * @return the masterBox
	 */
	static JCheckBox getMasterBox( final ItemListPanel listPanel )
	  {
		return listPanel.masterBox;
	  }

	/**
	 * @return the model
	 */
	static ItemModel getModel( final ItemListPanel listPanel )
	  {
		return listPanel.model;
	  }

	/**
	 * @return the runButton
	 */
	static JButton getRunButton( final ItemListPanel listPanel )
	  {
		return listPanel.runButton;
	  }

	/**
	 * @return the pathField
	 */
	static JTextField getPathField( final ItemListPanel listPanel )
	  {
		return listPanel.pathField;
	  }

	/**
	 * @return the itemList
	 */
	static JList getItemList( final ItemListPanel listPanel )
	  {
		return listPanel.itemList;
	  }
}
