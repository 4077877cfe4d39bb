package com.beldevio.mithra.system.environment;

import com.beldevio.mithra.system.util.baseOprProperty;

/**
 * 系統環境物件：依名稱存放環境設定值（如設定檔內容 settingXml）。
 */
//--------------------------------------------------------------------------
public class mthEnvObj extends baseOprProperty {
//--------------------------------------------------------------------------
}
