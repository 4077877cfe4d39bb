/*
 * Loads one user's rights for one function into this map through the held connection. setUsrID
 * must come before setFunRight, which reads the user's tuser row, then the matching tuserdetail
 * row, then every linked tuserdetailitem row, passing each step's __RID into the next query. Each
 * item row that has a module name becomes a map of read, delete, new and update flags stored under
 * that name. Any step that finds nothing makes setFunRight return -1.
 */
package com.beldevio.mithra.authorize;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.ado.adoResultSet;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.string.opString;

import java.util.TreeMap;

/**
   功能權限管理
*/
public class genMthUsrAuthorRight extends usrAuthorRight
{
  /**
   * These are the keys of the per-module flag maps built in setFunDetail; new and update are
   * filled from the same column.
   */
  public static final String NuD_mthDeleteValue = "delete";
  public static final String NuD_mthNewValue = "new";
  public static final String NuD_mthReadValue = "read";
  public static final String NuD_mthUpdateValue = "update";

  adoConnection connObj = null;

  String functionName = "";

  // store User ID of current authorization.
  String uid = "";

  public
  genMthUsrAuthorRight(adoConnection obj)
  {
    setConnObject(obj);
  }

  public
  adoConnection getConnObject()
  {
    return connObj;
  }

  /**
   * Returns the __RID of the tuserdetail row whose Linkrid is the master RID and whose ItemName is
   * fname, or -1 when no row matches; query errors are caught and reported instead of thrown.
   */
  protected int
  getFunRID(int urid, String fname)
    throws Exception  {
    String postSql = "from  tuserdetail where Linkrid="
      +urid +" and ItemName='" +fname +"'";

    adoResultSet ars = null;
    int tuRID = -1;

    try  {
      ars = connObj.createResultSet(
	"select * " +postSql, postSql
      );

      if  (false == ars.EOF())  {
	tuRID = ars.getInt("__RID");
      }
    }  catch  (Exception exp) {
      System.out.println("@postString:" +postSql);
      mthSysMsg.addExceptionNotifyMessage(exp);
    } finally {
      if (null != ars) {
        ars.close();
        ars = null;
      }
    }

    return tuRID;
  }

  public
  String getFunctionName()
  {
    return functionName;
  }

  // get Master Usr Right RID, and put user's name, ID, PlaceID and
  // password into the object if found.
  // precondition: usrID must be set ready.
  protected int
  getMasterUsrRightRID() throws Exception
  {
    String postSql = "from tuser where UserID='"
      +opString.ckSqlStr(String.valueOf(uid), connObj) +"'";

    adoResultSet ars = null;

    int tuRID = -1;
    String sSql = "select * " + postSql;
    try  {
      ars = connObj.createResultSet(sSql, postSql);

      // Only the first matching row is used; when none matches, the map is left as it was and -1
      // is returned.
      if  (false == ars.EOF())  {
        tuRID = ars.getInt("__RID");
        usrAuthorRight gurObj = this;

        // put user's Name, ID, PlaceID, and password.
        gurObj.put(usrNameDefStr, ars.getString("name"));
        gurObj.put(usrIdDefStr, ars.getString("UserID"));
        gurObj.put(usrPlaceIdDefStr, ars.getString("PlaceID"));
        gurObj.put(usrPasswordDefStr, ars.getString("Password"));
      }

      adoResultSet gars = null;

      try  {
        if (null != gars) {
          gars.close();
          gars = null;
        }
      } catch (Exception exp) {
        exp.printStackTrace();
      }
    }  catch  (Exception exp) {
      System.out.println("@sql:" +sSql);
      mthSysMsg.addExceptionNotifyMessage(exp);
    } finally {
      try {
        if (null != ars) {
          ars.close();
          ars = null;
        }
      } catch (Exception exp) {
        exp.printStackTrace();
      }
    }

    return tuRID;
  }

  public
  String getUsrID()
  {
    return uid;
  }

  public
  void setConnObject(adoConnection obj)
  {
    connObj = obj;
  }

  protected int
  setFunDetail(int urid)
    throws Exception  {
    String postSql = "from  tuserdetailitem where Linkrid=" +urid;
    adoResultSet ars = null;
    int tuRID = -1;

    try  {
      ars = connObj.createResultSet("select * " +postSql, postSql);
      if  (null != ars && (false == ars.EOF()) )  {
      	// Walks every item row, so tuRID ends as the RID of the last row and stays -1 only when
      	// there are no rows. Rows with a null modName are skipped, and a later row with the same
      	// modName replaces the earlier map.
      	for  (ars.first(); false == ars.EOF(); ars.next())  {
          tuRID = ars.getInt("__RID");
          String modName = ars.getString("modName");

          if  (null != modName)  {
	    TreeMap cat = new TreeMap();
	    String str = "";
	    Boolean flag = null;

	    // Each flag defaults to false and is parsed only when the column is not blank, so any text
	    // other than "true" in any case also gives false.
	    flag = new Boolean(false);
	    str = ars.getString("ReadPropriety");

	    if  (null != str && str.trim().length() > 0) {
              flag = new Boolean(str);
            }

            cat.put(NuD_mthReadValue, flag);

	    flag = new Boolean(false);
	    str = ars.getString("DeletePropriety");

	    if  (null != str && str.trim().length() > 0) {
              flag = new Boolean(str);
            }

            cat.put(NuD_mthDeleteValue, flag);

	    flag = new Boolean(false);
	    str = ars.getString("WritePropriety");

	    if  (null != str && str.trim().length() > 0) {
              flag = new Boolean(str);
            }

            // WritePropriety grants both new and update, so these two keys always hold the same
            // Boolean.
            cat.put(NuD_mthNewValue, flag);
            cat.put(NuD_mthUpdateValue, flag);

            put(modName, cat);
          }
        }
      }

    }  catch  (Exception exp) {
      System.out.println("@postString:" +postSql);
      mthSysMsg.addExceptionNotifyMessage(exp);
    }
    if (null != ars) {
      ars.close();
      ars = null;
    }

    return tuRID;
  }

  /**
     as if user's ID is set, this method finds the user's master
     record, then the record of the given function, and puts the
     function's read, delete, new and update rights into the object,
     keyed by module name.

     \param funName is the name of the function.

     \return found deepest right RID if exists, otherwise a
     negative RID will be returned upon not found.
  */
  public int setFunRight(String funName) throws Exception
  {
    // functionName is recorded even when a later lookup fails.
    functionName = funName;

    int lrid = -1;
    if  ((lrid = getMasterUsrRightRID()) < 0 )  {
      return -1;
    }

    if  (null == funName)  {
      return -1;
    }

    // Function rows are looked up by this prefix plus the name, e.g. funName "order" is searched
    // as "表單_order".
    funName = "表單_" +funName;

    if  ((lrid = getFunRID(lrid, funName)) < 0)  {
      return -1;
    }

    if  ((lrid = setFunDetail(lrid)) < 0)  {
      return -1;
    }

    return lrid;
  }

  public
  void setUsrID(String val)
  {
    uid = val;
  }
}
