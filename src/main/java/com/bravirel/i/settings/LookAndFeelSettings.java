/*
 * Holds look-and-feel preferences: a selected flag, the look-and-feel class name and an enabled
 * flag. Each setter fires a property change under its own key only when the value actually
 * changes. load reads the three values through those setters, with defaults, and save writes the
 * fields back without firing events. The default for the selected flag comes from a static check
 * done once at class load. The keys are decoded by xor helpers.
 */
package com.bravirel.i.settings;

import com.bravirel.ui.MainWindow;
import com.bravirel.config.ConfigLoader;
import com.bravirel.utils.PreferenceStore;

import javax.swing.UIManager;

public class LookAndFeelSettings extends Flags {
    public static final String KEY_LOOK_AND_FEEL= fromXorChars( toXorChars( "" ) );
    public static final String KEY_ENABLED_FLAG= fromXorChars( toXorChars( "" ) );
    public static final String KEY_ENABLED= fromXorChars( toXorChars( "" ) );

	/**
	 * Computed once per class load. It is true only when the config version check passes and
	 * MainWindow reports Windows or Mac.
	 */
	private static boolean supported= ConfigLoader.isVersionAtLeast( fromXorChars( toXorChars( "" ) ) )
			&& ( MainWindow.isWindows() || MainWindow.isMac() );

	/**
	 * Starts as the class name of the look and feel installed when the object is created.
	 */
	private String lookAndFeelName= UIManager.getLookAndFeel().getClass().getName();
	private boolean selected;
	private boolean enabledFlag= true;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected( boolean enabled ) {
		// Events fire only on an actual change, so repeated loads of the same values stay quiet.
		if ( this.selected != enabled ) {
			this.selected= enabled;
			firePropertyChanged( KEY_ENABLED );
		}
	}

	public String getLookAndFeelName() {
		return lookAndFeelName;
	}

	public void setLookAndFeelName( String lookAndFeelName ) {
		if ( !this.lookAndFeelName.equals( lookAndFeelName ) ) {
			this.lookAndFeelName= lookAndFeelName;
			firePropertyChanged( KEY_LOOK_AND_FEEL );
		}
	}

	public boolean getEnabled() {
		return enabledFlag;
	}

	public void setEnabled( boolean enabledFlag ) {
		if ( this.enabledFlag != enabledFlag ) {
			this.enabledFlag= enabledFlag;
			firePropertyChanged( KEY_ENABLED_FLAG );
		}
	}

	public void load( PreferenceStore prefs ) {
		// A stored value that differs from the current field fires its key's event. A missing key
		// falls back to supported, the current look and feel, or true.
		setSelected( prefs.getBoolean( KEY_ENABLED, supported ) );
		setLookAndFeelName( prefs.getString( KEY_LOOK_AND_FEEL, UIManager.getLookAndFeel().getClass()
				.getName() ) );
		setEnabled( prefs.getBoolean( KEY_ENABLED_FLAG, true ) );
	}

	public void save( PreferenceStore prefs ) {
    // Fields are written as they are, with no change events.
    prefs.entry( KEY_ENABLED ).setBoolean( selected );
    prefs.entry( KEY_LOOK_AND_FEEL ).setString( lookAndFeelName );
    prefs.entry( KEY_ENABLED_FLAG ).setBoolean( enabledFlag );
	}

    // First step of decoding a string constant; single-character strings get their char masked
    private static char[] toXorChars( final String str )
      {
        // Strings of two or more chars pass through unchanged. A single char is masked with 0x70.
        final char[] forXor= str.toCharArray();
        int length;
        
        do {
            length= forXor.length;
            if ( length >= 2 )
              return forXor;
        } while ( length == 0 );
        
        forXor[ 0 ]^= 0x70;
        
        return forXor;
      }

    // Decodes a string constant with a rotating five-value xor key
    private static String fromXorChars( final char xored[] )
      {
        // Uses a rotating key chosen by index modulo 5, for example index 3 uses 0x6.
        int i= 0;

        do {
            int key;
            switch (i % 5) {
              case 0:
                key = 0x53;
                break;
              case 1:
                key = 0x4f;
                break;
              case 2:
                key = 0x61;
                break;
              case 3:
                key = 0x6;
                break;
              default:
                key = 0x70;
                break;
            }
            xored[i] = (char) (xored[i] ^ key);
            i++;
        } while (i < xored.length);

        return new String( xored ).intern();        
    }
}
