/*
 * Adapts an ADO Fields collection to adoFields: count reads the Count property, and item fetches a
 * field by the given key and wraps it. ADO type codes are translated through a fixed table into
 * the same lower-case type names the JDBC side uses, so adoField.isStringType gives matching
 * answers.
 */
package com.beldevio.mithra.ado.ms;

import com.beldevio.mithra.ado.adoField;
import com.beldevio.mithra.ado.adoFields;

import java.util.HashMap;

import jp.ne.so_net.ga2.no_ji.jcom.IDispatch;

/* ADO Recordset 的 Fields 集合
 */
public class msAdoFields extends adoFields
{
  IDispatch flds = null;
  static final HashMap typeNames = new HashMap();//ADO DataTypeEnum -> 型態名稱
  static {
    // codes and names are parallel arrays, so codes[i] maps to names[i] (3 to 'int', 200 to
    // 'varchar'); the two must keep the same length.
    int[] codes = { 3, 2, 16, 20, 4, 5, 6, 14, 131, 11, 129, 130, 200, 202, 201, 203, 7, 133, 134, 135 };
    String[] names = { "int", "smallint", "tinyint", "bigint", "float", "double", "money", "decimal", "decimal", "bit",
      "char", "char", "varchar", "varchar", "text", "text", "datetime", "date", "time", "datetime" };
    for (int i = 0; i < codes.length; i++) typeNames.put(new Integer(codes[i]), names[i]);
    }

public msAdoFields(IDispatch flds)
  {
  this.flds = flds;
  }

public int count() throws Exception
  {
  return ((Integer) flds.get("Count")).intValue();
  }

public adoField item(Object key) throws Exception
  {
  // The key is passed unchanged, with no index shift as on the JDBC side.
  Object[] param = { key };
  final IDispatch fld = (IDispatch) flds.method("Item", param);
  return new adoField() {
    public String getName() throws Exception
      {
      return (String) fld.get("Name");
      }
    public String getTypeString() throws Exception
      {
      // Codes missing from the table are reported as 'binary', which isStringType treats as a
      // string type.
      String t = (String) typeNames.get(fld.get("Type"));
      return (null == t) ? "binary" : t;
      }
    public int getSize() throws Exception
      {
      // Only char-family names read a size from DefinedSize; unlike the JDBC side, binary gives 0.
      return getTypeString().endsWith("char") ? ((Integer) fld.get("DefinedSize")).intValue() : 0;
      }
    public Object value() throws Exception
      {
      return fld.get("Value");
      }
    };
  }
}
