/*
 * Declares the plugin contract for user-information operations: a command code, a namespace, a
 * table name and misc XML go in, and a string result comes back.
 */
package com.beldevio.mithra.omni.intf.plugin;

import com.beldevio.mithra.system.plugin.intf.mthPlugInIntf;

public interface usrInfoPluginBase
      extends mthPlugInIntf {
   public String procUserInfo(int cmdcode, String nameSpace, String dtName, String miscXml, boolean retExcFlag,
                              boolean srvset) throws Exception;

}
