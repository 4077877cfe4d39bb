/*
 * Holds an operation's processor certificate, timestamp and signature as plain properties. All
 * three start as empty strings, so getters return null only after a setter is passed null.
 */
package com.beldevio.mithra.system.ds;

public class OprToBeSigned {
  protected String processorCert ;
  protected String timeStamp ;
  protected String signature  = ""  ;
  public OprToBeSigned() {
    processorCert = "" ;
    timeStamp     = "" ;
  }

  public String getProcessorCert() {
    return processorCert ;
  }

  public String getSignature() {
    return signature ;
  }
  public String getTimeStamp() {
    return timeStamp ;
  }
  public void setProcessorCert(String pc) {
    this.processorCert = pc ;
  }
  public void setSignature(String sign) {
    this.signature = sign ;
  }
  public void setTimeStamp(String ts) {
    this.timeStamp = ts ;
  }

}
