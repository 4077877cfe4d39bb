/*
 * Collects tags in the order they are appended; nothing removes or resets them. toString puts
 * xmlUtility's default header in front unless the flag was turned off.
 */
package com.beldevio.mithra.system.ds;

import com.beldevio.mithra.utilities.xml.xmlUtility;

/**
 * 以字串組合 XML：append 加入一個標籤，toString 依 showHeadFlag 決定是否加上 xml heading。
 * 內容原樣放入，不做跳脫，因此可放入巢狀的標籤。
 */
//--------------------------------------------------------------------------
public class xmlStringBuffer {
//--------------------------------------------------------------------------
	StringBuffer sb = new StringBuffer();
	boolean showHeadFlag = true;

	/**
	 * @return "&lt;tag&gt;content&lt;/tag&gt;\n"
	 */
	public static String genTagStr(String tag, String content) {
		// For example, genTagStr("a", "<b>x</b>") gives "<a><b>x</b></a>" plus a newline.
		return new StringBuffer().append("<").append(tag).append(">")
				.append(content).append("</").append(tag).append(">\n").toString();
	}

	public void append(String tag, String content) {
		sb.append(genTagStr(tag, content));
	}

	public void setShowHeadFlag(boolean flag) {
		showHeadFlag = flag;
	}

	public String toString() {
		// The header and a newline come before all tags; with the flag false, only the tags are
		// returned.
		return (showHeadFlag ? xmlUtility.getDefaultXmlHeader() + "\n" : "") + sb.toString();
	}
}
