/*
 * Holds SQL and sample strings behind getters and setters; getSQL returns the preset text until
 * setSQL replaces it, and setSample ignores null.
 */
package com.beldevio.mithra.omni.jsp;

import com.beldevio.mithra.system.mthObject;

public class visitCarInfoQryOpr extends mthObject {

  private String SQL = "test SQL2";
  private String sample = "Start value";

  public visitCarInfoQryOpr() {
  }

  public String getSQL() { return this.SQL; }

  public String getSample() { return sample; }

  public void setSQL(String val) { this.SQL = val; }

  public void setSample(String newValue) {
    if (newValue != null) {
      sample = newValue;
    }
  }
}
