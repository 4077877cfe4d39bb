/*
 * Reads and writes a Response envelope on top of uniOprMessage. reset first runs the parent parse,
 * which handles object/Message. It then reads the code, subCode and vendorCode attributes and the
 * Message text of object/Response/ReturnValue, plus the Description text. getObjectString writes
 * these back with the task id, timestamp and vendor section, and the inherited toString wraps the
 * result in Content.
 */
package com.beldevio.mithra.system.ds;

import org.jdom.Element;

//----------------------------------------------------------------------------------
public class ResponseObjBase  extends uniOprMessage {
//----------------------------------------------------------------------------------

	 public final int NuDCode_successfule = 0 ;
	 /**
	  * msg, desp and detInfo shadow the parent's fields of the same name. The overridden getters
	  * and setters use these copies, so the parent's reset, which calls setMessage, also writes
	  * here.
	  */
	 protected String msg ;
	 protected String desp ;
	 Element responseElement  ;
	 Element msgElement;
	 Element despElement;
	 Element returnValueElement ;
	 protected String detInfo  ;
	 /**
	  * taskID and ts come only from their setters, because reset never reads them from the XML;
	  * left unset, the output carries empty attributes.
	  */
	 String taskID = "" ;
	 String ts = "" ;

		public ResponseObjBase(){
				msg 				= "";
				msgElement  = null;
				desp  			= "" ;
				despElement = null;
				responseElement  			= null ;
				returnValueElement    = null;
		}

		public String getDescription() {
					return desp ;
		}
		public String getDetailInformation() {
					return detInfo ;
		}
		public String getMessage() {
					return msg ;
		}

	/**
	 * Message, detail, description and vendor name are XML-escaped; the vendor DOM string is
	 * inserted as markup.
	 */
	public String getObjectString(){
			String xmlStr =
				   "      <object>\n"+
           "        <Response taskID=\""+this.taskID+"\" timeStamp=\""+this.ts+"\" >\n"+

           "           <ReturnValue code=\""+this.getRetCode()+"\""+ " subCode=\""+this.getRetSubCode()+"\" "+
 					 "vendorCode=\""+this.getVendorCode()+"\" >\n"+
					 "             <Message>\n"+
					 escapeXml(msg)+
					 "             </Message>\n"+
					 "             <DetailInformation>\n"+
					 escapeXml(this.detInfo)+
					 "             </DetailInformation>\n"+
					 "           </ReturnValue>\n"+
           "           <Description>\n"+
					 escapeXml(desp)+
					 "           </Description>\n"+
					 "        </Response>\n"+


					 "        <Misc>\n"+
					 "           <Vendor name=\""+escapeXml(this.getVendorName())+"\">\n"+
					 getVendorDomStr() +
					 "           </Vendor>\n"+
					 "        </Misc>\n"+

					 "      </object>\n";
		return xmlStr ;
	}


    public String getTaskId(){
      return taskID ;
    }

    public String getTimeString(){
      return ts ;
    }


	//--------------------------------------------------------------------------------------
	public void reset(String xml) throws Exception {
	//--------------------------------------------------------------------------------------
		super.reset(xml);
		// Without a Response element, every field keeps the value it had before this call.
		if( (  responseElement = xwo.getSon("object/Response") )!= null )
  	{
				if( (  returnValueElement = responseElement.getChild("ReturnValue") )!= null )
				{
						//---- Return Code
						int retcode ;
						try {
							// A missing attribute throws inside the try. Codes read before the
							// failure stay set and later ones keep their old values: for example,
							// code="3" with no subCode gives retCode 3 and unchanged subCode and
							// vendorCode.
							retcode = returnValueElement.getAttribute("code").getIntValue();
							this.setRetCode(retcode);
							//---- Sub Return Code
							int subcode = returnValueElement.getAttribute("subCode").getIntValue();
							this.setRetSubCode(subcode);
							//---- VendorCode Code
							int vndcode = returnValueElement.getAttribute("vendorCode").getIntValue();
							this.setVendorCode(vndcode);
						}
		  	  catch(Exception exp)
		    	{
		      	exp.printStackTrace() ;
		    	}
					//--- Message
					if( ( msgElement = returnValueElement.getChild("Message")) != null )
					{
							// The message text is taken untrimmed here, unlike the parent's
							// trimmed read.
							this.setMessage(msgElement.getText()) ;
					}
				}

        //---- desp  Code
  			if( ( despElement = responseElement.getChild("Description"))!= null )
  			{
    				this.setDescription(despElement.getText()) ;
  			}
  	}
	}
	public void setDescription(String val) {
				desp = val ;
	}
	public void setDetailInformation(String val) {
				detInfo = val ;
	}
	public void setMessage(String val) {
				msg = val ;
	}

	public void setTaskId(String val){
			this.taskID = val ;
	}
	public void setTimeString(String val){
			this.ts = val ;
	}
}
