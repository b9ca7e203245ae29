package com.bravirel.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A group (folder) of a connection. Its sites are those of the list
 * ({@link #sites}) and the peers that wrote without being in it
 * ({@link #extraSites}).
 */
class GroupNode extends DefaultMutableTreeNode {
	private final ItemSource source;
	Map sites = new LinkedHashMap();
	Map extraSites = new LinkedHashMap();

	GroupNode(ItemSource source, String folderName) {
		super(folderName, true);
		this.source = source;
	}

	ItemSource getSource() {
		return source;
	}

	String getFolderName() {
		return (String) getUserObject();
	}

	int getItemCount() {
		return sites.size() + extraSites.size();
	}

	SiteNode findSite(String key) {
		SiteNode site = (SiteNode) sites.get(key);
		return site != null ? site : (SiteNode) extraSites.get(key);
	}

	SiteNode addSite(String key, boolean extra) {
		SiteNode site = findSite(key);
		if (site == null) {
			site = new SiteNode(key);
			(extra ? extraSites : sites).put(key, site);
			MainWindow.treeModel.insertNodeInto(site, this, getChildCount());
		}
		return site;
	}

	void removeSite(ItemEntry item) {
		sites.remove(item.getSender());
		extraSites.remove(item.getSender());
		if (item.getParent() == this) {
			MainWindow.treeModel.removeNodeFromParent(item);
		}
	}
}
