package com.bravirel.ui;

import javax.swing.JFrame;

/**
 * The chat window of one peer; its class also holds the flags that steer
 * the code's branches, which stay 0 on the normal path.
 */
public class Config extends JFrame {

	static int mode;
	static int FLAG;
	static int debugLevel;
}
