package com.beldevio.mithra.authorize;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
   user authorize right object that keeps user's authorize.

   this object is by itself an TreeMap which means you can use
   get to get a corresponding value. however, it's more
   recommended to use the get methods.

*/
public
class usrAuthorRight extends TreeMap
{
  public final static String fullItemPrefixStr = "@full_item@";
  public final static String grpDefStr = "$mithra$_GrpSet";
  public final static String grpPrefixStr = "@group@";
  public final static String itemPrefixStr = "@item@";
  public final static String rootPrefixStr = "@root@";
  public static final String usrIdDefStr = "$mithra$_uid";
  public static final String usrNameDefStr = "$mithra$_userName";
  public static final String usrPasswordDefStr = "$mithra$_Password";
  public static final String usrPlaceIdDefStr = "$mithra$_placeID";
  public static final String usrRidDefStr = "$mithra$_Rid";

  /**
     add group.

     \param gid is ID of the group.
  */
  public
  void addGroup(String gid)
  {
    Set gset = getGroupSet();

    if  (null == gset)  {
      setGroupSet(gset = new HashSet());
    }

    if(false == gset.contains(gid))  {
      gset.add(gid);
    }
  }

  /**
     get object.

     \param key is key of the object, generally described by class
     definitions.

     \return object mapped.
  */
  public
  Object get(Object key)
  {
    return super.get(key);
  }

  /**
     get attribute. the user "root" always gets true.

     \param catalog is the subject of this query.

     \param srhValue is the name looked up in the catalog.
   
     \param defaultValue is used in the case of no value found.
  */
  public 
  boolean getAttribute(String catalog, String srhValue, boolean defaultValue)
  {
    if  (null != getUserId() && (getUserId().toLowerCase().trim().equals("root")))  {
      return true;
    }

    Object srhCatalog = get(catalog);

    if(null == srhCatalog || (false == (srhCatalog instanceof Map))) {
      return defaultValue;
    }

    Object srh = ((Map)srhCatalog).get(srhValue);

    if (null != srh && (srh instanceof Boolean))  {
      return ((Boolean)srh).booleanValue();
    }


    return defaultValue;
  }

  /**
     get group.

     \param i is the index of the group set.
  */
  public
  String getGroup(int i)
  {
    Set gset = getGroupSet();

    if  (null == gset)  {
      setGroupSet(gset = new HashSet());
    }

    if  ((gset.size()-1) < i)  {
      return null;
    }

    return (String)gset.toArray()[i];
  }

  /**
     get group item object.

     \param name is name of the object.
  */
  public
  Object getGroupItemObject(String name)
  {
    return get(fullItemPrefixStr +name.trim().toLowerCase());
  }

  /**
     get group object.

     \param name is name of the object.
  */
  public
  Object getGroupObject(String name)
  {
    return get(grpPrefixStr +name);
  }

  /**
     get group set object.
  */
  public
  Set getGroupSet()
  {
    return (Set)get(grpDefStr);
  }

  public
  String getPassword()
  {
    return (String)get(usrPasswordDefStr);
  }

  public
  String getPlaceId()
  {
    return (String)get(usrPlaceIdDefStr);
  }

  /**
     get bottom authorization from object mapped.

     \param srhValue is name to mapped by get.

     \param defaultValue is used in the case of no value found.
  */
  public
  boolean getRight(String srhValue, boolean defaultValue)
  {
    Object srh = get(srhValue);

    if  (null != srh && (srh instanceof Boolean))  {
      return ((Boolean)srh).booleanValue();
    }

    return defaultValue;
  }

  /**
     get string.

     \param obj is mappedd.
  */
  public
  String getStr(Object obj)
  {
    return (String)get(obj);
  }

  public
  String getUserId()
  {
    return (String)get(usrIdDefStr);
  }

  public
  String getUserName()
  {
    return (String)get(usrNameDefStr);
  }

  public
  String getUsrRid()
  {
    return (String)get(usrRidDefStr);
  }

  /**
     put object.

     \param key is name of the object.

     \param value is the value of the object.

     \return object put, or null.
  */
  public
  Object put(Object key, Object value)
  {
    return super.put(key, value);
  }

  /**
     remove object.

     \param key is name of the object.

     \return object remove, or null if none specified.
  */
  public
  Object remove(Object key)
  {
    return super.remove(key);
  }

  /**
     set group set object.

     \param val is the group set object.
  */
  public
  void setGroupSet(Set val)
  {
    put(grpDefStr, val);
  }

  // set password and save to object.
  public
  void setPassword(String val)
  {
    put(usrPasswordDefStr, val);
  }

  public
  void setPlaceId(String val)
  {
    put(usrPlaceIdDefStr, val);
  }

  public
  void setUserId(String val)
  {
    put(usrIdDefStr, val);
  }

  public
  void setUserName(String val)
  {
    put(usrNameDefStr, val);
  }

  public
  void setUsrRid(String val)
  {
    put(usrRidDefStr, val);
  }
}
