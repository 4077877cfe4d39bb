/*
 * Describes one field of a result row, with each backend supplying the implementation;
 * isStringType sorts a type name into numeric or string.
 */
package com.beldevio.mithra.ado;

/* 結果集合的一個欄位: 名稱, 型態名稱(小寫), 字串型態的長度與目前紀錄的值
 */
public abstract class adoField
{
  static final String numTypes = ",int,integer,smallint,tinyint,bigint,mediumint,float,double,real,decimal,numeric,money,bit,";

public abstract String getName() throws Exception;

public abstract String getTypeString() throws Exception;

public abstract int getSize() throws Exception;

public abstract Object value() throws Exception;

//數值以外的型態都以字串存取
public static boolean isStringType(String type)
  {
  // The name is wrapped in commas so only whole entries match: 'int' matches ',int,' but
  // 'interval' does not. A null type becomes "null" and counts as a string.
  return numTypes.indexOf("," + String.valueOf(type).trim().toLowerCase() + ",") < 0;
  }
}
