/*
 * Struts form bean holding one uploaded SQL file along with a connection text, database name, file
 * path and write-file flag; its accessors only store and return these values.
 */
package com.beldevio.mithra.ado.utils.upload.struts;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class uploadAndDbOprFrm extends ActionForm {

  //Write File Check Box
  protected boolean writeFile;

  //Connection String
  protected String connText;

  //Database Name
  protected String dbName;

  //sql File
  // just use one file, no muilt file
  protected FormFile sqlFile;

  protected String filePath;

  public String getConnText() {
    return connText;
  }

  public String getDbName() {
    return dbName;
  }

  public String getFilePath() {
    return filePath;
  }

  public FormFile getSqlFile() {
    return sqlFile;
  }

  public boolean getWriteFile() {
    return writeFile;
  }

  /**
   * Only the check-box flag is cleared, because a browser sends nothing for an unchecked box and
   * an earlier true would otherwise survive; the text fields and the file keep their values.
   */
  public void reset() {
    writeFile = false;

  }

  public void reset(ActionMapping mapping, HttpServletRequest request) {
    reset();
  }

  public void setConnText(String theText) {
    this.connText = theText;
  }

  public void setDbName(String dbName) {
    this.dbName = dbName;
  }


  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setSqlFile(FormFile theFile) {
    this.sqlFile = theFile;
  }

  public void setWriteFile(boolean writeFile) {
    this.writeFile = writeFile;
  }
}
