/*
 * A node of the role-rights tree, with a caption, a url, an itemid, and sons kept in the order
 * they were added. The read, write, delete, query and execute flags come from usrAuthorRightItem.
 * newRoledItem lets a class name choose a subclass as the node type.
 */
package com.beldevio.mithra.omni.roled.item;

import com.beldevio.mithra.authorize.usrAuthorRightItem;

import java.util.Vector;

/**
 * 角色權力項目：一個功能（或一組功能）的標題、連結、上層與子項目，及其讀、寫、刪、查、執行權。
 */
public class roledItemBase extends usrAuthorRightItem {
	/**
	 * Menus sort the items of a group by this value, smallest first.
	 */
	public int itemid = 0;
	protected String caption = "";
	protected String url = "";
	protected roledItemBase parent = null;
	protected Vector<roledItemBase> sons = new Vector<roledItemBase>();

	/**
	 * 依類別名稱建立項目；名稱為空或無法建立時用 roledItemBase
	 */
	public static roledItemBase newRoledItem(String clsName) {
		try {
			if (null != clsName && clsName.trim().length() > 0)
				return (roledItemBase) Class.forName(clsName.trim()).newInstance();
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		return new roledItemBase();
	}

	public void add(roledItemBase son) {
		// The parent link is set on the son, so the tree can be walked upward from any son.
		son.setParent(this);
		sons.add(son);
	}

	public Vector<roledItemBase> getSons() {
		// Returns the vector itself, so changes to it change this node's sons.
		return sons;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String val) {
		caption = val;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String val) {
		url = val;
	}

	public roledItemBase getParent() {
		return parent;
	}

	public void setParent(roledItemBase val) {
		parent = val;
	}

	/**
	 * @return 此項目的 XML 字串，每行以 indent 開頭
	 */
	public String toString(String indent) {
		// Writes only this node; sons are not included.
		return indent + "<item id=\"" + itemid + "\" caption=\"" + caption + "\" url=\"" + url
				+ "\" read=\"" + readFlag + "\" write=\"" + writeFlag + "\" delete=\"" + deleteFlag
				+ "\" query=\"" + queryFlag + "\" execute=\"" + execFlag + "\" description=\"" + execDesc + "\"/>\n";
	}
}
