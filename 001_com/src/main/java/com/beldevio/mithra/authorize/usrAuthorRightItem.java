/*
 * Plain holder for one authorization entry: five permission flags (delete, execute, query, read,
 * write) plus an execution description, each with a getter and setter that only store or return
 * the value.
 */
package com.beldevio.mithra.authorize;

import com.beldevio.mithra.system.mthObject;

/**
   the item of the usrAuthorRight.
*/
public
class usrAuthorRightItem extends mthObject
{
  /**
   * Every flag starts true and the description starts empty, so a new item grants all rights until
   * a setter turns one off.
   */
  protected boolean deleteFlag = true;
  protected String execDesc = "";
  protected boolean execFlag = true;
  protected boolean queryFlag = true;
  protected boolean readFlag = true;
  protected boolean writeFlag = true;

  public
  boolean getDeleteFlag()
  {
    return deleteFlag;
  }

  public
  String getExecuteDescription()
  {
    return execDesc;
  }

  public
  boolean getExecuteFlag()
  {
    return execFlag;
  }

  public
  boolean getQueryFlag()
  {
    return queryFlag;
  }

  public
  boolean getReadFlag()
  {
    return readFlag;
  }

  public
  boolean getWriteFlag()
  {
    return writeFlag;
  }

  public
  void setDeleteFlag(boolean val)
  {
    deleteFlag = val;
  }

  public
  void setExecuteDescription(String val)
  {
    execDesc = val;
  }

  public
  void setExecuteFlag(boolean val)
  {
    execFlag = val;
  }

  public
  void setQueryFlag(boolean val)
  {
    queryFlag = val;
  }

  public
  void setReadFlag(boolean val)
  {
    readFlag = val;
  }

  public
  void setWriteFlag(boolean val)
  {
    writeFlag = val;
  }
}
