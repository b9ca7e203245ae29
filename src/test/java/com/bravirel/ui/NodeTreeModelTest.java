/*
 * Checks that node keys ignore case, leading spaces and a suffix after a slash, so "
 * Bob@Host/home" matches "bob@host", but still differ by protocol.
 */
package com.bravirel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class NodeTreeModelTest {

	@Test public void oneAccountOfOneProtocolHasOneKey() {
		assertEquals(NodeTreeModel.buildKey(50, "bob@host"), NodeTreeModel.buildKey(50, " Bob@Host/home"));
		assertFalse(NodeTreeModel.buildKey(50, "bob@host").equals(NodeTreeModel.buildKey(10, "bob@host")));
	}
}
