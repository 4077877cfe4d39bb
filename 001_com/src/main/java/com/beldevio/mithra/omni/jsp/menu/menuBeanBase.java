/*
 * Builds a drop-down menu script from role rights. genMap fills the role map and adds the menu
 * entries from the data dictionary to the top group. toString calls makeMenu, which walks the
 * configuration groups recursively and writes one oCMenu.makeMenu call per executable item. It
 * then puts in front a menuplacement array with one x offset per shown top item. The prefix and
 * separator decide which groups are read, so set them before genMap and toString.
 */
package com.beldevio.mithra.omni.jsp.menu;

import com.beldevio.mithra.omni.form.detail.opNormalDetailElement;
import com.beldevio.mithra.omni.jsp.jspInitInformation;
import com.beldevio.mithra.omni.roled.item.roledItemBase;
import com.beldevio.mithra.omni.roled.mthRoledMap;
import com.beldevio.mithra.utilities.url.urlOpr;

import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.Vector;

/**
 * 選單：genMap 取得使用者及其所屬群組的角色權力（mthRoledMap），
 * toString(rid, pid) 以名為 menuRoledCatPrefix 的設定群組為第一層，
 * 各項目的子選單為名為 prefix + sepStr + 項目標題 的設定群組，產生下拉選單 script
 * （與 visitMenuBean.constMenu 相同的 oCMenu 格式）。沒有執行權的項目連同子選單不列出。
 */
public class menuBeanBase extends mthRoledMap {
	protected String menuRoledCatPrefix = "選單";
	protected String menuRoledCatSepStr = "_";

	public menuBeanBase() {
		super();
		// Items created for this map are plain roledItemBase objects.
		setRoledItemObjClassName(roledItemBase.class.getName());
	}

	public void setMenuRoledCatPrefix(String val) {
		menuRoledCatPrefix = val;
	}

	public void setMenuRoledCatSepStr(String val) {
		menuRoledCatSepStr = val;
	}

	/**
	 * 角色權力之外，資料字典頁寫入的選單設定（mtMenu.<表格>.lbl 及 .url）也列為第一層項目
	 */
	public mthRoledMap genMap(int rid) throws Exception {
		mthRoledMap ret = super.genMap(rid);
		// The top group is looked up under the parent's grpPrefixStr; if it is missing, the loop
		// adds nothing.
		roledItemBase grp = (roledItemBase) get(grpPrefixStr + menuRoledCatPrefix);
		// The TreeSet puts the setting names in alphabetical order, and all these entries share
		// the same itemid. The stable sort in getMenuItems therefore keeps them in that order.
		for (String name : new TreeSet<String>(jspInitInformation.getSystemProperty().getNames())) {
			if (null == grp || false == name.startsWith("mtMenu.") || false == name.endsWith(".lbl"))
				continue;
			roledItemBase itm = new roledItemBase();
			// The largest itemid makes these entries sort after every role item in the group.
			itm.itemid = Integer.MAX_VALUE;
			itm.setCaption(jspInitInformation.getEnvironProperty(name, ""));
			// The url key replaces the trailing lbl, for example mtMenu.orders.lbl becomes
			// mtMenu.orders.url.
			String url = jspInitInformation.getEnvironProperty(name.replaceAll("lbl$", "url"), "");
			// A leading "$" is removed and the rest gets the application prefix from
			// urlOpr.addPrefix2Url; any other url is used as it is.
			itm.setURL(url.startsWith("$") ? urlOpr.addPrefix2Url(url.substring(1)) : url);
			grp.add(itm);
		}
		return ret;
	}

	/**
	 * @return 設定群組 grpName 的項目，依 itemid 排序；沒有此群組時為 null
	 */
	protected Vector<roledItemBase> getMenuItems(String grpName) {
		roledItemBase grp = (roledItemBase) get(grpPrefixStr + grpName);
		if (null == grp)
			return null;
		Vector<roledItemBase> vtr = new Vector<roledItemBase>(grp.getSons());
		// Collections.sort is stable, so items with equal itemid keep the group's own order.
		Collections.sort(vtr, new Comparator<roledItemBase>() {
			public int compare(roledItemBase m1, roledItemBase m2) {
				return m1.itemid < m2.itemid ? -1 : (m1.itemid == m2.itemid ? 0 : 1);
			}
		});
		return vtr;
	}

	protected void makeMenu(StringBuffer sb, String grpName, String pname, int depth) {
		Vector<roledItemBase> vtr = getMenuItems(grpName);
		// The depth limit stops recursion after 17 levels, even if a caption leads back to a group
		// already visited.
		if (null == vtr || depth > 16)
			return;
		for (int i = 0; i < vtr.size(); i++) {
			roledItemBase itm = vtr.get(i);
			if (false == itm.getExecuteFlag())
				continue;
			// Names record the path: the third top item is "_2" and its first child is "_2_0".
			// Skipped items still use up their index i.
			String name = pname + "_" + i;
			sb.append("oCMenu.makeMenu('" + name + "','" + pname + "','&nbsp;" + opNormalDetailElement.jsStringValue(itm.getCaption()) + "'"
					+ (null == itm.getURL() ? "" : ", '" + opNormalDetailElement.jsStringValue(itm.getURL()) + "'") + ");\r\n");
			// The submenu group is the prefix, the separator and the caption, for example prefix
			// P, separator "_" and caption Reports give group "P_Reports".
			makeMenu(sb, menuRoledCatPrefix + menuRoledCatSepStr + itm.getCaption(), name, depth + 1);
		}
	}

	/**
	 * @return 選單 script；沒有可列出的項目時為 ""
	 */
	public String toString(int rid, String pid) throws Exception {
		StringBuffer items = new StringBuffer();
		makeMenu(items, menuRoledCatPrefix, "", 0);
		// No executable top item means no script at all.
		if (items.length() <= 0)
			return "";
		// 第一層各項目的位置：標題超過 8 bytes 者寬 7 x bytes，否則 80
		StringBuffer place = new StringBuffer("oCMenu.menuplacement=new Array(");
		int s = 0, n = 0;
		// Skips the same non-executable items as makeMenu, so each offset lines up with a top item
		// that was written.
		for (roledItemBase itm : getMenuItems(menuRoledCatPrefix)) {
			if (false == itm.getExecuteFlag())
				continue;
			place.append(n++ > 0 ? ", " : "").append("myMenuBeginX+" + s);
			int len = itm.getCaption().getBytes().length;
			// For example, "Home" is 4 bytes and takes 80, and a 12-byte caption takes 84. So the
			// offsets are +0, then +80, then +164. getBytes uses the platform charset, so the byte
			// length of non-ASCII captions depends on it.
			s += len > 8 ? len * 7 : 80;
		}
		return "<SCRIPT language=javascript src=\"js/coolMyMenus.js\"></SCRIPT>\r\n"
				+ "<SCRIPT language=javascript>\r\n" + place + ");\r\n" + items
				+ "\r\noCMenu.makeStyle(); oCMenu.construct();\r\n</SCRIPT>\r\n";
	}
}
