/*
 * Base for page listeners that keeps the request parameter and, when it is an arguOperator, the
 * page operator and database connection taken from it.
 */
package com.beldevio.mithra.utilities.jsp.op;

import com.beldevio.mithra.ado.adoConnection;
import com.beldevio.mithra.omni.jsp.op.arguOperator;
import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.omni.op.uniParameter;
import com.beldevio.mithra.system.mthObject;

public class listenerBase extends mthObject
{
   protected uniParameter parameter = null;
   protected arguOperator arguOpr = null;
   protected adoConnection myAc = null;
   protected pageOperator pgop = null;

  public listenerBase() { super(); }

   /**
    * Default accepts every page operator.
    */
   public boolean checkUser( pageOperator pgop ){ return true; }

   public uniParameter getParameter() { return parameter; }

   /**
    * A null parameter clears only parameter; the earlier page operator, connection and arguOpr
    * stay as they were. The connection is taken only when the page operator is non-null, while
    * arguOpr is set for any arguOperator.
    */
   public void setParameter ( uniParameter  para ) {
      parameter = para;
      if( null == para ){ return; }
      if( para instanceof arguOperator ){
         arguOperator argu = (arguOperator)para;
         if( null != ( this.pgop = argu.getPageOperator() ) ){
            this.myAc = this.pgop.getConnection();
         }
         this.arguOpr = (arguOperator)para;
      }
   }

}
