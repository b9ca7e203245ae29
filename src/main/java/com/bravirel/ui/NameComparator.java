/*
 * Orders FtpCommand objects alphabetically by name with String.compareTo. Both arguments are cast,
 * so only FtpCommand elements may be compared.
 */
package com.bravirel.ui;

import java.util.Comparator;

import com.bravirel.config.FtpCommand;

class NameComparator implements Comparator {

	private final SiteTree tree;

	NameComparator(SiteTree tree) {
		this.tree = tree;
	}

	@Override public int compare(Object o1, Object o2) {
		FtpCommand node1 = (FtpCommand)o1;
		FtpCommand node2 = (FtpCommand)o2;
		return node1.getName().compareTo(node2.getName());
	}

}
