/*
 * Abstract field list of a result set, with a case-insensitive lookup from field name to 0-based
 * index built on count and item.
 */
package com.beldevio.mithra.ado;

/* 結果集合的欄位集合; item 以名稱或從 0 起算的索引取得欄位
 */
public abstract class adoFields
{
public abstract int count() throws Exception;

public abstract adoField item(Object key) throws Exception;

//找不到時傳回 -1
public int getFieldIndex(String fldName) throws Exception
  {
  for (int i = 0; i < count(); i++) {
    if (item(new Integer(i)).getName().equalsIgnoreCase(fldName)) return i;
    }
  return -1;
  }
}
