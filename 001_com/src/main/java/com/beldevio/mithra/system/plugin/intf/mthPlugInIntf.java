package com.beldevio.mithra.system.plugin.intf;

/**
 * 外掛程式介面：plugRun 依命令 cmd 與參數 argus 執行。
 */
//--------------------------------------------------------------------------
public interface mthPlugInIntf {
//--------------------------------------------------------------------------
	public void plugRun(String cmd, Object[] argus) throws Exception;
}
