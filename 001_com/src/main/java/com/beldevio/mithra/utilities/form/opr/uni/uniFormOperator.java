/*
 * Works out where a form template page lives from a prefix, a postfix and a directory. Each comes
 * from a baseOprProperty when one is set, and otherwise from defaults set in the constructors.
 * getFrmTplPath(uid, posix) builds a first candidate and checks that it exists through opUni. If
 * it does not, it tries less specific names, and the last one is returned without any check.
 * Server pages are detected by comparing a path's extension with a semicolon-separated list. That
 * list is cached as a static set shared by all instances.
 */
package com.beldevio.mithra.utilities.form.opr.uni;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.util.baseOprProperty;
import com.beldevio.mithra.utilities.path.file.opFile;
import com.beldevio.mithra.utilities.path.uni.opUni;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

public class uniFormOperator extends mthObject {

	public uniFormOperator() {
		bprop = null;
		fxPropLabel = "com.beldevio.mithra.omni.uniForm.url.prefix";
		fxDirLabel = "com.beldevio.mithra.omni.uniForm.url.dir";
		pagePfx = "uniForm";
		// Built with the platform separator, so it is "/skin/omni/" on Unix.
		// getFrmTplUniPathPrefix then adds "uniForm" after it.
		pagePathPfx = new StringBuffer().append(File.separator).append("skin")
				.append(File.separator).append("omni").append(File.separator)
				.toString();
		pagePtx = ".html";
		pxPropLabel = "com.beldevio.mithra.omni.uniForm.url.postfix";

		lbExtServerPageSetsStr = "com.beldevio.mithra.omni.uniForm.serverPageExt";
		// Extensions are stored without dots, because isServerPage compares the text after the
		// last dot.
		extServerPageSetsStr = "jsp;do;asp;php";
	}

	public uniFormOperator(baseOprProperty bprop, String dir) {
		this.bprop = null;
		fxPropLabel = "com.beldevio.mithra.omni.uniForm.url.prefix";
		fxDirLabel = "com.beldevio.mithra.omni.uniForm.url.dir";
		pagePfx = "uniForm";
		pagePathPfx = new StringBuffer().append(File.separator).append("skin")
				.append(File.separator).append("omni").append(File.separator)
				.toString();
		pagePtx = ".html";
		pxPropLabel = "com.beldevio.mithra.omni.uniForm.url.postfix";

		lbExtServerPageSetsStr = "com.beldevio.mithra.omni.uniForm.serverPageExt";
		extServerPageSetsStr = "jsp;do;asp;php";

		// bprop may be null. In that case every getter falls back to the field defaults.
		this.bprop = bprop;
		this.fxDir = dir;
	}

	public String getDirectory() {
		return fxDir;
	}

	public String getDirectoryPropLabel() {
		return fxDirLabel;
	}

	/**
	 * The set is built on the first call and stored in a static field shared by every instance.
	 * Later calls return that same set until setExtServerPageSetsStr clears it.
	 */
	public Set getExtServerPageSets()
	{
		if (null != extSet)
			return extSet;
		HashSet hset = new HashSet();
		// Tokens are trimmed, so "jsp; do" gives "jsp" and "do".
		StringTokenizer st = new StringTokenizer(getExtServerPageSetsStr(), ";");
		while (true == st.hasMoreTokens()) {
			hset.add(st.nextToken().trim());
		}
		extSet = hset;
		return extSet;
	}
	
	public String getExtServerPageSetsStr() {
		if (null != bprop) {
			// The property value is stored back into the field, so the field keeps whatever the
			// store last returned.
			extServerPageSetsStr = bprop.getProperty(
					getLabelExtServerPageSetsStr(), extServerPageSetsStr);
		}
		return extServerPageSetsStr;
	}

	public String getFrmTplPath(String uid, String posix) {
		String fx = getFrmTplUniPathPrefix();
		String px = getFrmTplUniPathPostfix();
		String opPath = "";

		// A server-page prefix gets the uid as a query parameter. Any other prefix gets the uid
		// and posix inside the file name, for example "/skin/omni/uniForm_7_edit.html".
		if (true == isServerPage(fx)) {
			/* the prefix is a server page */
			opPath = new StringBuffer().append(fx).append(posix).append(px)
					.append("?uid=").append(uid).toString();
		} else {
			opPath = new StringBuffer().append(fx).append("_").append(uid)
					.append("_").append(posix).append(px).toString();
		}

		String dirInfo = "";

		// dirInfo stays empty unless opFile.isMyType accepts the first candidate. When it stays
		// empty, the fallback names below carry no directory.
		if (true == opFile.isMyType(opPath)) {
			if (null != bprop) {
				dirInfo = bprop.getProperty(getDirectoryPropLabel(),
						getDirectory());
			} else {
				dirInfo = getDirectory();
			}
		}

		opUni oUniObj = new opUni(opPath);

		// The first candidate wins if it exists.
		if (true == oUniObj.checkExists()) {
			return opPath;
		}

		oUniObj = null;

		/* begin to find the other path */
		opPath = new StringBuffer().append(dirInfo).append(fx).append("_")
				.append(posix).append(px).toString();

		oUniObj = new opUni(opPath);

		if (true == oUniObj.checkExists()) {
			return opPath;
		}

		oUniObj = null;

		opPath = new StringBuffer().append(dirInfo).append(fx).append("_")
				.append(uid).append(px).toString();

		oUniObj = new opUni(opPath);

		if (true == oUniObj.checkExists()) {
			return opPath;
		}

		oUniObj = null;

		// The last fallback is returned whether or not it exists.
		opPath = new StringBuffer().append(dirInfo).append(fx).append(px)
				.toString();

		return opPath;
	}

	/**
	 * Has no directory, uid or existence check, and returns only the prefix plus the postfix.
	 */
	public String getFrmTplPath() {
		String fx = getFrmTplUniPathPrefix();
		String px = getFrmTplUniPathPostfix();
		String path = new StringBuffer().append(fx).append(px).toString();

		return path;
	}

	public String getFrmTplUniPathPostfix() {
		String opHtmlFilePostFix = getPagePostfix();

		if (null != bprop) {
			opHtmlFilePostFix = bprop.getProperty(getPostfixPropLabel(),
					opHtmlFilePostFix);
		}

		return opHtmlFilePostFix;
	}

	public String getFrmTplUniPathPrefix() {
		// Default prefix, which a property under getPrefixPropLabel can replace.
		String opHtmlFilePrefix = new StringBuffer()
				.append(getPagePathPrefix()).append(getPagePrefixLabel())
				.toString();

		if (null != bprop) {
			opHtmlFilePrefix = bprop.getProperty(getPrefixPropLabel(),
					opHtmlFilePrefix);
		}

		return opHtmlFilePrefix;
	}

	public String getLabelExtServerPageSetsStr() {
		return lbExtServerPageSetsStr;
	}

	public String getPagePathPrefix() {
		return pagePathPfx;
	}

	public String getPagePostfix() {
		return pagePtx;
	}

	public String getPagePrefixLabel() {
		return pagePfx;
	}

	public String getPostfixPropLabel() {
		return pxPropLabel;
	}

	public String getPrefixPropLabel() {
		return fxPropLabel;
	}

	public boolean isServerPage(String path) {
		Set hset = this.getExtServerPageSets();
		int idx = 0;
		// Drops the query string. A '?' at index 0 is not stripped because the test needs idx > 0.
		if ((idx = path.indexOf("?")) > 0) {
			path = path.substring(0, idx);
		}
		String ext = "";
		// Takes the text after the last dot, so "page.jsp?x=1" gives "jsp". If there is no dot
		// after index 0, the extension is empty.
		if ((idx = path.lastIndexOf(".")) > 0) {
			ext = path.substring(idx + 1);
		}
		return hset.contains(ext);
	}

	public void setDirectory(String val) {
		fxDir = val;
	}

	public void setDirectoryPropLabel(String val) {
		fxDirLabel = val;
	}

	public void setExtServerPageSetsStr(String val) {
		if (null != bprop) {
			// Also writes the new list to the property store under the label.
			bprop.setProperty(getLabelExtServerPageSetsStr(), val,
					"mithra.system");
		}
		extServerPageSetsStr = val;
		// Clearing the shared static cache makes the next getExtServerPageSets call rebuild it
		// from this value, for every instance.
		extSet = null;
	}

	public void setLabelExtServerPageSetsStr(String val) {
		lbExtServerPageSetsStr = val;
	}

	public void setPagePathPrefix(String val) {
		pagePathPfx = val;
	}

	public void setPagePostfix(String val) {
		pagePtx = val;
	}

	public void setPagePrefixLabel(String val) {
		pagePfx = val;
	}

	public void setPostfixPropLabel(String val) {
		pxPropLabel = val;
	}

	public void setPrefixPropLabel(String val) {
		fxPropLabel = val;
	}

	protected baseOprProperty bprop = null;

	/**
	 * The no-arg constructor leaves this empty, and setDirectory can change it.
	 */
	protected String fxDir = "";

	protected String fxDirLabel;

	protected String fxPropLabel;

	protected String lbExtServerPageSetsStr;

	protected String extServerPageSetsStr;
	
	/**
	 * Static, so whichever instance calls getExtServerPageSets first decides the set that all
	 * instances use.
	 */
	static Set extSet = null;

	protected String pagePathPfx;

	protected String pagePfx;

	protected String pagePtx;

	protected String pxPropLabel;
}
