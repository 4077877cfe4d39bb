/*
 * Copies one user's settings to another user named on the form. procMiscAction handles the
 * user-copy caption by taking the page operator from an arguOperator parameter and calling
 * copyUser. copyUser reads the source __RID and the target user id from the request, finds or
 * inserts the tuser row, then walks the source's tuserdetail rows. Each detail row is matched by
 * itemname under the target or inserted. Each of its tuserdetailitem rows is then inserted under
 * the target detail when no row with the same modname exists. Existing target rows are never
 * changed, so the copy only adds what is missing.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.ado.utils.adoOpr;
import com.beldevio.mithra.authorize.usrAuthorRight;
import com.beldevio.mithra.omni.jsp.op.arguOperator;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.op.qryListener;
import com.beldevio.mithra.utilities.string.opString;

import java.util.Vector;

public class visitUsrGroupInfoQryBean extends qryListener {
	/**
	 * Set only by procMiscAction; while it is null, copyUser does nothing.
	 */
	pageOperator pgop = null;

	public visitUsrGroupInfoQryBean() {
		super();
	}

	public void copyUser(adoOpr.tblObserver to, Vector colVtr) throws Exception {
		// Any exception, including NumberFormatException from a missing or non-numeric rid, is
		// reported and swallowed.
		try {
			if (null == pgop)
				return;
			String _ridStr = pgop.getArgOpr().getRequest("" + "__RID".toLowerCase() + "_mth_fld");
			int rid = Integer.parseInt(_ridStr);
			String cuid = pgop.getArgOpr().getRequest("_cpy_userName");
			// A blank target user id ends the copy before any query.
			if (null == cuid || cuid.trim().length() <= 0)
				return;
			cuid = opString.ckSqlStr(cuid, pgop.getConnection());
			String fsql = "select * from " + ("tUser".toLowerCase())
					+ " where userid ='" + cuid + "' ";

			int nrid = -1;
			if (true == pgop.getDbOperator().isEmpty(fsql)) {
				nrid = newUser(cuid, to, colVtr);
			} else {
				// An existing target user is reused, and the copy merges into its settings.
				nrid = pgop.getDbOperator().getInt(fsql,"__RID");
			}
			copyUserDetail(rid, nrid, to, colVtr);
		} catch (Exception exp) {
			mthSysMsg.addExceptionNotifyMessage(exp);
		}
	}

	public void copyUserDetail(int srcRid, int tarRid, adoOpr.tblObserver to, Vector colVtr)
			throws Exception {
		adoResultSet srcRSet = pgop.getConnection().createResultSet(
				"select * from " + ("tUserDetail".toLowerCase())
				+ " where linkRid = " + srcRid);
		if (null == srcRSet)
			return;
		// Each source row appends its own itemname to this target query.
		String tarCnd = " select "+"__RID"+" from " + ("tUserDetail".toLowerCase())
				+ " where linkRid = " + tarRid;
		srcRSet.first();
		while (false == srcRSet.EOF()) {
			String itemname = srcRSet.getString("itemname");
			String _sql = tarCnd + " AND itemname = '" + itemname + "' ";
			int dsrcRid = srcRSet.getInt("__RID");
			int dtarRid = -1;
			// A missing detail is inserted; a matching one is kept as is but still receives the
			// items it lacks.
			if (true == pgop.getDbOperator().isEmpty(_sql))
				dtarRid = newUserDetail(srcRSet, tarRid, to, colVtr);
			else {
				dtarRid = pgop.getDbOperator().getInt(_sql,"__RID");
			}
			copyUserDetailItem(dsrcRid, dtarRid, to, colVtr);
			srcRSet.next();
		}
	}

	public void copyUserDetailItem(int srcRid, int tarRid, adoOpr.tblObserver to,
			Vector colVtr) throws Exception {
		adoResultSet srcRSet = pgop.getConnection().createResultSet(
				"select * from " + ("tUserDetailItem".toLowerCase())
				+ " where linkRid = " + srcRid);
		if (null == srcRSet)
			return;
		String tarCnd = " select "+"__RID"+" from " + ("tUserDetailItem".toLowerCase())
				+ "  where linkRid = " + tarRid;
		srcRSet.first();
		while (false == srcRSet.EOF()) {
			String modname = srcRSet.getString("modname");
			String _sql = tarCnd + " AND modname = '" + modname + "' ";

			// Only missing modnames are inserted: if the source has A and B and the target has A,
			// only B is added and A keeps its old values.
			if (true == pgop.getDbOperator().isEmpty(_sql))
				newUserDetailItem(srcRSet, tarRid, to, colVtr);
			srcRSet.next();
		}
	}

	/**
	 * 建立新使用者
	 * 
	 * @param nuid
	 *            String
	 */
	public int newUser(String nuid, adoOpr.tblObserver to, Vector colVtr)
			throws Exception {
		// New ids are the table's maximum plus one, so 7 gives 8.
		int nrid = pgop.getDbOperator().getMaxID("tUser".toLowerCase()) + 1;
		String sql = "INSERT INTO " + ("tUser".toLowerCase()) + " ( "
				+ "__RID" + ", userid  ) " + " VALUES ( " + nrid
				+ ", '" + nuid + "' " + ") \r\n";

		pgop.getConnection().update(sql);
		return nrid;
	}

	public int newUserDetail(adoResultSet srcRSet, int tarpRid, adoOpr.tblObserver to,
			Vector colVtr) throws Exception {
		// linkrid points at the target user; itemname and itemdescription come from the current
		// source row.
		int nrid = pgop.getDbOperator().getMaxID("tUserDetail".toLowerCase()) + 1;
		String sql = "INSERT INTO " + ("tUserDetail".toLowerCase()) + " ( "
				+ "__RID"
				+ ", linkrid, itemname, itemdescription  ) " + " VALUES ( "
				+ nrid + ", " + tarpRid + ", '"
				+ srcRSet.getString("itemname") + "' ," + "'"
				+ srcRSet.getString("itemdescription") + "') \r\n";
		pgop.getConnection().update(sql);
		return nrid;
	}

	public int newUserDetailItem(adoResultSet srcRSet, int tarpRid,
			adoOpr.tblObserver to, Vector colVtr) throws Exception {
		// status and the five propriety columns are copied verbatim from the source row.
		int nrid = pgop.getDbOperator().getMaxID("tUserDetailItem".toLowerCase()) + 1;
		String sql = "INSERT INTO " + ("tUserDetailItem".toLowerCase()) + " ( "
				+ "__RID"
				+ ",  linkrid, modname, status, " + "readpropriety"
				+ ", writepropriety, deletepropriety, querypropriety"
				+ ", executepropriety"
				+ "  ) " + " VALUES ( " + nrid + ", "
				+ "" + tarpRid + " ," + "'"
				+ srcRSet.getString("modname") + "' ," + "'"
				+ srcRSet.getString("status") + "' ," + "'"
				+ srcRSet.getString("readpropriety") + "' ," + "'"
				+ srcRSet.getString("writepropriety") + "' ," + "'"
				+ srcRSet.getString("deletepropriety") + "' ," + "'"
				+ srcRSet.getString("querypropriety") + "' ," + "'"
				+ srcRSet.getString("executepropriety") + "') \r\n";
		pgop.getConnection().update(sql);
		return nrid;
	}

	public void procMiscAction(usrAuthorRight uAuth, String actValue,
			adoOpr.tblObserver to, Vector colVtr) throws Exception {
		// Other captions are ignored.
		if (actValue.trim().equals("【至Usr】")) {
			// If the parameter is not an arguOperator, pgop keeps its earlier value, and copyUser
			// returns at once while that value is null.
			if (getParameter() instanceof arguOperator) {
				arguOperator argu = (arguOperator) getParameter();
				pgop = argu.getPageOperator();
			}
			copyUser(to, colVtr);
			return;
		}
	}
}
