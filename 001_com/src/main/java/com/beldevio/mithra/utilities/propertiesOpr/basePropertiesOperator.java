package com.beldevio.mithra.utilities.propertiesOpr;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 解析命令字串 "key:value;key:value"：每個命令交給 parseSingleCmdString。
 * 子類別在 static 區塊把小寫的 key 與其命令代碼登錄在共用的 cmdMap。
 */
//--------------------------------------------------------------------------
public abstract class basePropertiesOperator {
//--------------------------------------------------------------------------
	public static Hashtable cmdMap = new Hashtable();

	public abstract void parseSingleCmdString(String cmdString, String cmdStringValue);

	/**
	 * 依 ";" 拆開命令，每個命令在第一個 ":" 處分成 key 與 value；沒有 ":" 的命令略過。
	 * null 視為空字串。
	 */
	public void processCmdVtr(String cmdStr) {
		if (null == cmdStr)
			return;
		StringTokenizer st = new StringTokenizer(cmdStr, ";");
		while (st.hasMoreTokens()) {
			String cmd = st.nextToken();
			int idx = cmd.indexOf(':');
			if (idx > 0)
				parseSingleCmdString(cmd.substring(0, idx).trim(), cmd.substring(idx + 1));
		}
	}

	/**
	 * 依 sep 拆開 mask，去掉空白後非空的項目加入 vtr
	 */
	public void mask2CmdVtr(String mask, String sep, Vector vtr) {
		StringTokenizer st = new StringTokenizer(mask, sep);
		while (st.hasMoreTokens()) {
			String itm = st.nextToken().trim();
			if (itm.length() > 0)
				vtr.add(itm);
		}
	}

	/**
	 * @return str 去掉空白後的整數值；無法轉換時傳回 def
	 */
	public int getInteger(String str, int def) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception exp) {
			return def;
		}
	}

	/**
	 * 回到初始值；子類別覆寫
	 */
	public void reset() {
	}
}
