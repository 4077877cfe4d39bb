/*
 * Holds the opening and closing bracket strings used as field-name marks.
 */
package com.beldevio.mithra.ado.sys;

public class oprMark
{
public static String  lFieldMark="[";
public static String  rFieldMark="]";
}
