package com.beldevio.mithra.system;

import com.beldevio.mithra.system.intf.mthObjectIntf;

import java.util.HashMap;

/**
 * 此物件為阿巴拉系統所有物件之基礎物件，本物件有成員物件Map可儲存群件專屬的整體屬性
 * 以後的設計若有屬性的話（如圖示、系統旗標等），不做屬性，一律放在Map裡。
 */
//--------------------------------------------------------------------------
public abstract class mthObject implements mthObjectIntf {
//--------------------------------------------------------------------------
	HashMap opArguMap;			// Key=argName, value=object

	/**
	 * 加入一子程序需要的變數（參數）
	 * @param argName String
	 * @param obj Object
	 */
	// ****************************************************************************
	public void addArgu(String argName, Object obj) {
		// ****************************************************************************
		opArguMap.put(argName, obj);
	}

	/**
	 * 取得子程序需要的變數（參數）
	 * @param argName String
	 * @return : 傳回所需參數物件
	 */
	// ****************************************************************************
	public Object getArgu(String argName) {
		// ****************************************************************************
		return opArguMap.get(argName);
	}

	/**
	 * 檢視子程序參數中是否有指定名稱的參數
	 * @param argName String
	 * @return boolean: 傳回true表示有指定名稱參數；否則無計定名稱參數
	 */
	// ****************************************************************************
	public boolean hasArgu(String argName) {
		// ****************************************************************************
		return opArguMap.containsKey(argName);
	}

	/**
	 * 刪除子程序參數中的指定資料
	 * @param argName
	 */
	// ****************************************************************************
	public void removeArgu(String argName) {
		// ****************************************************************************
		opArguMap.remove(argName);
	}

	/**
	 * 建構子
	 */
	// ****************************************************************************
	public mthObject() {
		// ****************************************************************************
		opArguMap = new HashMap();
	}

}
