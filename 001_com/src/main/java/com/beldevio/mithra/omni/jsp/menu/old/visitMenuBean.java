/*
 * Builds a site menu as a tree of menuItem nodes read from group and user database tables, then
 * renders it as JavaScript calls to an oCMenu script. constMenu(String) finds the user row and
 * calls constMenu(int, String), which gets the group's record id and builds one tree per source
 * with constGroupMenuSetting and constUserMenuSetting. _mixMenu folds the group tree into the user
 * tree, and the result is printed into a script block. All queries run through the shared connObj,
 * so it must be set before any menu is built.
 */
package com.beldevio.mithra.omni.jsp.menu.old;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.omni.form.detail.opNormalDetailElement;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.url.urlOpr;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public
class visitMenuBean {
    String status = "";
    adoConnection connObj = null;

    String name = "";
    String passwd = "";
    String url = "";

    public
    visitMenuBean(adoConnection aConnObj) {
        connObj = aConnObj;
    }

    /**
     * menu Item
     */
    static public
    class menuItem {
        String name = "";
        String caption = "";
        String url = "";
        public int itemid = 0;
        boolean execFlag = true;
        menuItem parent = null;
        /**
         * Children keyed by caption, so two children with the same caption cannot coexist under
         * one parent; the second add is ignored.
         */
        HashMap sonmap = new HashMap();

        public
        menuItem(menuItem parent_) {
            parent = parent_;
        }

        public
        menuItem() {

        }

        /**
         * 設定執行權
         */
        public void
        setExecuteFlag(boolean val) {
            execFlag = val;
        }

        /**
         * 執行權
         */
        public boolean
        getExecuteFlag() {
            return (execFlag);
        }

        /**
         * 設定itemName <br>
         *  <li>       黨的象徵
         *     <ul>        黨的象徵源起 </ul>
         *     <ul>                國旗 </ul>
         *     <ul>                國歌 </ul>
         * <br>
         *           “黨的象徵源起”與“國旗”與“國歌”為同一层次
         */
        public void
        setName(String val) {
            name = val;
        }

        /**
         * menu item name
         */
        public String
        getName() {
            return (name);
        }

        /**
         * menu item caption
         */
        public void
        setCaption(String val) {
            caption = val;
        }

        /**
         * menu item caption
         */
        public String
        getCaption() {
            return (caption);
        }

        /**
         * menu item link url
         */
        public void
        setURL(String val) {
            url = val;
        }

        /**
         * menu item link url
         */
        public String
        getURL() {
            return (url);
        }

        public void
        setParent(menuItem val) {
            parent = val;
        }

        /**
         * 上一層選單
         */
        public menuItem
        getParent() {
            return (parent);
        }

        public Map
        getSons() {
            return (sonmap);
        }

        public void
        add(String mname, String mcaption, String murl) {
            // A blank or null caption creates no child, because the caption is the key used by
            // sonmap.
            if (null != mcaption && mcaption.trim().length() > 0) {
                menuItem mitm = new menuItem();
                mitm.setName(mname);
                mitm.setURL(murl);
                mitm.setCaption(mcaption);
                add(mitm);
            }
        }

        public menuItem
        getSon(menuItem ison) {
            return ((menuItem)sonmap.get(ison.getCaption()));
        }

        public void
        add(menuItem ison) {
            // Duplicates by caption are skipped before the parent link is changed, so a rejected
            // item keeps its old parent.
            if (true == containsSon(ison)) return;
            ison.setParent(this);
            sonmap.put(ison.getCaption(), ison);
        }

        public boolean
        containsSon(menuItem ison) {
            return (sonmap.containsKey(ison.getCaption()));
        }

        public String
        toString() {

            // A node whose execute flag is false renders as an empty string, hiding its whole
            // subtree, not just itself.
            if (false == execFlag) return ("");

            String str = "";

            // The root is created without a name, so it emits no makeMenu call itself and only
            // renders its children.
            if (null != name && name.trim().length() > 0) {
                String pstr = "";
                if (null != parent) {
                    pstr = parent.name;
                }

                // With a null URL the three-argument makeMenu form is used; an empty URL still
                // takes the four-argument form.
                if (null == url) {
                        str += "oCMenu.makeMenu('" + name + "','" + pstr + "','&nbsp;" + opNormalDetailElement.jsStringValue(caption) + "');\r\n";
                } else {
                        str += "oCMenu.makeMenu('" + name + "','" + pstr + "','&nbsp;" + opNormalDetailElement.jsStringValue(caption) + "', '" + opNormalDetailElement.jsStringValue(url) + "');\r\n";
                }
            }

            Object[] sons = sonmap.values().toArray();

            Vector vtr = new Vector();

            for (int i = 0; i < sons.length; i++) {
                vtr.add((menuItem)sons[i]);
            }

            // Children are ordered by itemid ascending; equal ids compare as 0, so their relative
            // order comes from the HashMap's value order.
            Collections.sort(vtr, new Comparator() {
                public int
                compare(Object o1, Object o2) {
                    menuItem m1 = (menuItem)o1;
                    menuItem m2 = (menuItem)o2;

                    if (m1.itemid == m2.itemid) return (0);

                    if (m1.itemid > m2.itemid) return (1);
                    else return ( -1);
                }
            }
            );
            sons = vtr.toArray();

            for (int i = 0; i < sons.length; i++) {
                menuItem ison = (menuItem) sons[i];
                // Names are assigned while rendering, from the parent's name plus the sorted
                // position. For example, under the unnamed root the children become "_0" and "_1",
                // and a grandchild under "_0" becomes "_0_0" with "_0" as its parent name. The
                // names change on every call, but identical input yields identical names.
                ison. setName(name + "_" + i);
                str += ison.toString();
            }
            return (str);
        }
    }

    protected void
    _mixMenu(menuItem groot, menuItem uroot) throws Exception {
        // Merges the group tree into the user tree in place. Entries already in the user tree win
        // at each level, and only missing group entries are added.
        if (null == groot || null == uroot) return;
        Map gmap = groot.getSons();
        Map umap = uroot.getSons();

        // Both child lists are copied to arrays first, because uroot.add below changes umap while
        // the group entries are being walked.
        Object[] gobj = gmap.values().toArray();
        Object[] uobj = umap.values().toArray();

        int i = 0;
        for (i = 0; i < uobj.length; i++) {
            try {
                menuItem uitm = (menuItem)uobj[i];
                menuItem gitm = null;
                // Children are matched by caption. When both trees have a child with the same
                // caption, the merge recurses into that pair, so deeper levels are merged too.
                if (null != (gitm = groot.getSon(uitm))) {
                    _mixMenu(gitm, uitm);
                }
            } catch (Exception exp) {
                // A failure on one child is reported and the loop moves on to the next child.
                mthSysMsg.addExceptionNotifyMessage(exp);
            }
        }

        for (i = 0; i < gobj.length; i++) {
            try {
                menuItem gitm = (menuItem)gobj[i];
                menuItem uitm = null;
                if (false == uroot.containsSon(gitm)) {
                    // add re-parents the group node to the user node, so the group tree is changed
                    // as well and the moved subtree is shared, not copied.
                    uroot.add(gitm);
                }
            } catch (Exception exp) {
                mthSysMsg.addExceptionNotifyMessage(exp);
            }
        }
    }

    public Map
    constGroupMenuSetting(int grid, menuItem mroot, String splitflag) throws Exception {
        String mDTable = "tusrgroupdetail";
        String mITable = "tusrgroupdetailitem";
        HashMap mmap = new HashMap();

        // A negative record id, as returned by getGroupMenuRID when no group is found, yields an
        // empty map without the "@Menu@" key.
        if (grid < 0) return (mmap);

        adoResultSet grs = null;
        adoResultSet drs = null;
        adoResultSet irs = null;

        String selName = "";

        // The top level reads the detail row named "選單". Each submenu reads the row named "選單_"
        // plus its caption, so an item with caption "Reports" looks for "選單_Reports".
        if (null == splitflag) {
            selName = "選單";
        } else {
            selName = "選單_" + splitflag;
        }
        if (null == mroot) mroot = new menuItem(null);
        // The root is stored before any query, so every return after this point hands back a map
        // that contains "@Menu@", even when no rows exist.
        mmap.put("@Menu@", mroot);

        String postSql = "";
        String sql = "";

        try {
            postSql = " from " + mDTable.toLowerCase() +
                      "  where LinkRid=" + grid +
                      " and ItemName='" + selName.replace("'", "''") + "' " +
                      "order by ItemID ASC";
            sql = "select * " + postSql;

            drs = connObj.createResultSet(sql, postSql);

            //**** get 選單明細 ****//
            if (drs.EOF()) return (mmap);

            // Only the first matching detail row is used; its record id links to the item rows
            // below.
            String ItemName = drs.getString("ItemName");
            if (null == ItemName || ItemName.trim().length() <= 0) return (mmap);
            int drid = drs.getInt("__RID");

            //********  特別處理選單  ********//
            try {
                postSql = "from " + mITable.toLowerCase() + " where LinkRid=" + drid +
                          " order by ItemID ASC ";
                sql = "select * " + postSql;
                irs = connObj.createResultSet(sql, postSql);
                if (false == irs.EOF()) {
                    try {
                        irs.getRecordCount();
                        int i = 0;
                        irs.first();
                        while (false == irs.EOF()) {
                            String modName = irs.getString("modName");
                            String status = irs.getString("status");
                            String exec = irs.getString("ExecutePropriety");

                            menuItem iroot = new menuItem(mroot);
                            int irid = irs.getInt("itemID");
                            iroot.itemid = irid;

                            // A status starting with "$" has the marker removed and is passed to
                            // urlOpr.addPrefix2Url; any other status is used unchanged as the URL.
                            if (status.startsWith("$")) {
                                status = status.substring(1);
                                status = urlOpr.addPrefix2Url(status);
                            }

                            iroot.setCaption(modName);
                            iroot.setURL(status);

                            // The execute flag becomes true only for "true" in any letter case
                            // with spaces trimmed. Any other non-blank value hides the item, and a
                            // blank or null value keeps the default of true.
                            if (null != exec && exec.trim().length() > 0) {
                                boolean eflag = exec.trim().toLowerCase().equals("true");
                                iroot.setExecuteFlag(eflag);
                            }

                            mroot.add(iroot);
                            // Only top-level items are recorded in the returned map. The recursive
                            // call below adds to iroot directly, and its own map is dropped.
                            mmap.put(modName + "_@menu_item@", iroot);

                            // The recursion ends only when no detail row named "選單_" plus the
                            // caption is found, or that row has no items.
                            constGroupMenuSetting(grid, iroot, modName);
                            irs.next();
                            ++i;
                        }
                        return (mmap);
                    } catch (Exception exp) {
                        // If an item fails, for example on a null status, the partly built tree is
                        // kept and the map is returned from the final line.
                        mthSysMsg.addExceptionNotifyMessage(exp);
                    }
                }
            } catch (Exception exp) {
                mthSysMsg.addExceptionNotifyMessage(exp);
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }

        return (mmap);
    }

    /**
     * 列印選單
     */
    public String
    constMenu(int uid, String gproid) throws Exception {

        String mstr = "";

        // The group record id comes from the group id text; if no group is found it is -1, and the
        // group tree is then absent from gmap.
        int grid  = getGroupMenuRID(gproid);

        menuItem groot = null;
        menuItem uroot = null;

        Map gmap = constGroupMenuSetting(grid, groot, null);
        Map umap = constUserMenuSetting(uid, uroot, null);

        // When both trees exist they are merged into the user tree. Otherwise whichever tree
        // exists is rendered.
        if (null != (groot = (menuItem)gmap.get("@Menu@"))) {
            if (null != (uroot = (menuItem)umap.get("@Menu@"))) {
                _mixMenu(groot, uroot);
            } else {
                uroot = groot;
            }
        } else uroot = (menuItem)umap.get("@Menu@");

        // This first render only tests whether anything visible exists. Because rendering is
        // deterministic, the second render below produces the same names.
        String imstr = uroot.toString();
        String pstr = "";

        if (null != uroot && null != imstr && imstr.trim().length() > 0)
        {
            pstr = "<SCRIPT language=javascript src=\"js/coolMyMenus.js\"></SCRIPT>\r\n" +
                   "<SCRIPT language=javascript>\r\n";

            menuItem itm = null;

            Object[] uobj = uroot.getSons().values().toArray();
            // menuplacement receives one horizontal offset for each top-level item.
            if (uobj.length > 0) {
                String sizeAry = "oCMenu.menuplacement=new Array(";
                int s = 0;
                for (int i = 0; i < uobj.length; i++) {
                    if (i > 0) sizeAry = sizeAry + ", ";

                    itm = (menuItem)uobj[i];
                    // The width is counted in bytes of the platform's default charset. A caption
                    // of more than 8 bytes gets 7 per byte; otherwise it gets 80. For captions
                    // "Home" (4 bytes) and "Administration" (14 bytes), the widths are 80 and 98,
                    // giving "myMenuBeginX+0, myMenuBeginX+80".
                    int itemSize = (itm.getCaption().getBytes().length > 8) ?
                                   (itm.getCaption().getBytes().length * 7) : 80;

                    // Offsets are running sums of the earlier widths, taken in the map's iteration
                    // order, not in itemid order.
                    sizeAry = sizeAry + "myMenuBeginX+" + s + "";
                    s += itemSize;
                }
                sizeAry = sizeAry + ");\r\n";
                pstr += sizeAry;
                pstr += uroot.toString();
            }

            // The script ends by building and drawing the menu, followed by the two style classes
            // for the menu levels.
            pstr += "\r\n" +
                    "oCMenu.makeStyle(); oCMenu.construct();\r\n" +
                    "</SCRIPT>\r\n" +
                    "      <STYLE>.cloCMenu1b {\r\n" +
                    "        FILTER: alpha(opacity=80)\r\n" +
                    "}\r\n" +
                    ".cloCMenu2b {\r\n" +
                    "        FILTER: alpha(opacity=80)\r\n" +
                    "}\r\n" +
                    "</STYLE>\r\n";

            mstr = pstr;
        }

        return (mstr);
    }

    /**
     * constMenu
     */
    public String
    constMenu(String uname) {

        // quotes are doubled so the user id cannot break out of the SQL literal
        String postSql = "from tuser where UserID='" + (null == uname ? null : uname.replace("'", "''")) + "'";
        String sql = "";
        adoResultSet ars = null;
        int tuRID = -1;
        String name = null;
        String uid = null;
        String pid = null;
        String pwd = null;
        String menuString = "";

        try {
            sql = "select * " + postSql;
            ars = connObj.createResultSet(sql, postSql);
            // Only the first matching user row is read. Its record id selects the user's menu
            // tables, and PlaceID selects the group.
            if (false == ars.EOF()) {
                tuRID = ars.getInt("__RID");
                name = ars.getString("name");
                uid  = ars.getString("UserID");
                pid  = ars.getString("PlaceID");
                pwd  = ars.getString("Password");
            }

            // The record id stays -1 when no row matched, so no menu is built and the empty string
            // is returned.
            if (tuRID > 0) {
                menuString = constMenu(tuRID, pid);
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }

        return (menuString);
    }

    /**
     * 一般使用者 可使用的選單
     * tuserdetail rid===> tuserdetailitem
     */
    public Map
    constUserMenuSetting(int uid, menuItem mroot, String splitflag) throws Exception {
        String mDTable = "tuserdetail";
        String mITable = "tuserdetailitem";
        HashMap mmap = new HashMap();

        // A negative user record id yields an empty map without a root.
        if (uid < 0) return (mmap);

        adoResultSet grs = null;
        adoResultSet drs = null;
        adoResultSet irs = null;

        String selName = "";

        if (null == splitflag) {
            selName = "選單";
        } else {
            selName = "選單_" + splitflag;
        }
        if (null == mroot) mroot = new menuItem(null);
        mmap.put("@Menu@", mroot);

        String postSql = "";
        String sql = "";

        try {
            postSql = " from " + mDTable.toLowerCase() +
                      "  where LinkRid=" + uid +
                      " and ItemName='" + selName.replace("'", "''") + "' " +
                      " order by ItemID ASC ";
            sql = "select * " + postSql;

            drs = connObj.createResultSet(sql, postSql);

            //**** get 選單明細 ****//
            if (drs.EOF()) return (mmap);

            String ItemName = drs.getString("ItemName");
            if (null == ItemName || ItemName.trim().length() <= 0) return (mmap);
            int drid = drs.getInt("__RID");

            //********  特別處理選單  ********//
            try {
                postSql = "from " + mITable.toLowerCase() + " where LinkRid=" + drid +
                          "  order by ItemID ASC  ";
                sql = "select * " + postSql;
                irs = connObj.createResultSet(sql, postSql);
                if (false == irs.EOF()) {
                    try {
                        irs.getRecordCount();
                        int i = 0;
                        irs.first();
                        while (false == irs.EOF()) {
                            String modName = irs.getString("modName");
                            String status = irs.getString("status");
                            String exec = irs.getString("ExecutePropriety");
                            int irid = irs.getInt("itemID");

                            menuItem iroot = new menuItem(mroot);
                            iroot.itemid = irid;

                            // The "$" marker means the URL gets the prefix from
                            // urlOpr.addPrefix2Url.
                            if (status.startsWith("$")) {
                                status = status.substring(1);
                                status = urlOpr.addPrefix2Url(status);
                            }

                            iroot.setCaption(modName);
                            iroot.setURL(status);

                            if (null != exec && exec.trim().length() > 0) {
                                boolean eflag = exec.trim().toLowerCase().equals("true");
                                iroot.setExecuteFlag(eflag);
                            }

                            mroot.add(iroot);
                            mmap.put(modName + "_@menu_item@", iroot);

                            // Submenus attach to iroot as they are built, and the map returned by
                            // the nested call is dropped.
                            constUserMenuSetting(uid, iroot, modName);
                            irs.next();
                            ++i;
                        }
                        return (mmap);
                    } catch (Exception exp) {
                        mthSysMsg.addExceptionNotifyMessage(exp);
                    }
                }
            } catch (Exception exp) {
                mthSysMsg.addExceptionNotifyMessage(exp);
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }

        return (mmap);
    }

    /**
     * 依群組(部門)名稱取得RID
     */
    public int
    getGroupMenuRID(String groupName) throws Exception {
        // quotes are doubled so the group id cannot break out of the SQL literal
        String postSql = " from tusrgroup where placeid = '" + (null == groupName ? null : groupName.replace("'", "''")) + "'";
        String sql = "";

        adoResultSet grs = null;

        int retVal = -1;

        try {
            sql = "select * " + postSql;
            grs = connObj.createResultSet(sql, postSql);
            if (grs.EOF()) {
                return ( -1);
            } else {
                retVal = grs.getInt("__RID");
            }
        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }

        return (retVal);

    }

    public String getStatus() {
        return status;
    }

    /**
     * Replaces the connection used by every later query in this bean.
     */
    public void setConnObject(adoConnection obj) {
        connObj = obj;
    }
}
