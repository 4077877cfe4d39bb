/*
 * Appends the MithraLib directory to java.library.path at most once per class load.
 */
package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;

// 向System.property加入lib path

public class jspInitialize extends mthObject{
   static boolean initFlag = false;
   public static void appInitialize() {
      // initFlag is set before the work, so a failed attempt is not retried.
      if( true == initFlag ){ return; }
      initFlag = true;
      try{

         String libPath = System.getProperty( "java.library.path" );
         // Case-insensitive check; the entry is appended unless some path already contains
         // mithralib\, and exceptions go to the system message notifier.
         if( libPath.toLowerCase().indexOf( "mithralib\\" ) < 0 ){
            libPath = libPath + ";c:\\MithraLib\\";
         }
         System.setProperty( "java.library.path", libPath );
      }catch( Exception exp ){
         mthSysMsg.addExceptionNotifyMessage( exp );
      }

   }

}
