/*
 * Adds an encryption flag and a processing-center string to the signable fields of OprToBeSigned;
 * they start as false and empty.
 */
package com.beldevio.mithra.system.ds;

public class OprContent extends OprToBeSigned {
  boolean isEncrypt;
  String procCnt ;  //processCenter
  public OprContent() {
    isEncrypt = false ;
    procCnt = "" ;
  }

  public boolean getIsEncrypt() {
    return isEncrypt ;
  }
  public String getProcCnt() {
    return procCnt ;
  }
  public void setIsEncrypt(boolean ef) {
    this.isEncrypt = ef ;
  }
  public void setProcCnt(String rc) {
    this.procCnt = rc ;
  }

}
