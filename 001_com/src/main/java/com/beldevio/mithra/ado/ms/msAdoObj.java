/*
 * Makes createConnection return an msAdoConnection by overriding open; the back-reference that
 * adoObj sets on the connection still applies.
 */
package com.beldevio.mithra.ado.ms;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoObj;

/* 以 adoClass=com.beldevio.mithra.ado.ms.msAdoObj 選用 ADO 的連線
 */
public class msAdoObj extends adoObj
{
protected adoConnection open(String connStr) throws Exception
  {
  return new msAdoConnection(connStr);
  }
}
