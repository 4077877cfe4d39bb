/*
 * Takes a method name and an argument map, checks the name against the shared ssMethodDefinition
 * table, and turns it into an integer id that a switch maps to one crypto operation. Branches read
 * their inputs from the map by fixed keys and mostly build an AuthentSysInfor from the authSys
 * string. Binary inputs are decoded with pemOpr, and results come back as a Boolean, an Integer or
 * a Base64 String. Settings parsed in onConstructMethod and the IP address set during logVerify
 * stay in instance fields for the operations to read.
 */
package com.welnotix.framework.impl.manager.ss;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.string.opString;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.util.codec.pem.pemOpr;
import com.jaldera.framework.provider.exception.methodNotFund;
import com.jaldera.util.codec.base64;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.welnotix.framework.impl.manager.mngrMethodDefinition;
import com.welnotix.framework.provider.manager.clnt.ssManrProviderBase;

import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 *  Dispatches crypto service calls by method id to the operations
 *  that subclasses implement.
 */

public abstract class ssAbstractCrypto extends ssManrProviderBase
{
	/**
	 * Read from the srvAddr element in onConstructMethod and handed to setServerUrl at the same
	 * time; stays null when the constructor XML is blank.
	 */
	protected String srvAddr=null;
  protected String logmsg = "";
  protected String defProvid = "com.welnotix.ss.manager.crypto.srv.asym.bin.default";

  /**
   * Returns the static table, so all instances share one name-to-id mapping.
   */
  public mngrMethodDefinition getMedhodDefObj()
  {
    return ssMthd;
  }

  public String deflatPemStr( String flatStr,String title )
  {
    // a PEM string flattened onto one line gets its line breaks back
    if( null ==flatStr )
      return "";
    // Trimming first keeps leading or trailing spaces from turning into blank lines below.
    flatStr=flatStr.trim();
    // Input that already contains a newline is treated as proper PEM and only trimmed.
    if( flatStr.indexOf( "\n" ) <0 ) {
      // Every space becomes a newline, which also splits the header words, and the next step
      // rejoins them: with title CERTIFICATE, "-----BEGIN CERTIFICATE----- MIIB -----END
      // CERTIFICATE-----" becomes "-----BEGIN\nCERTIFICATE-----\nMIIB\n-----END\nCERTIFICATE-----"
      // and then "-----BEGIN CERTIFICATE-----\nMIIB\n-----END CERTIFICATE-----".
      flatStr = flatStr.replace( ( char )0x20, ( char )0x0a );
    	flatStr= opString.replaceAll( flatStr,"\n"+title+"-----"," "+title+"-----");
    }
		return flatStr;
	}

  /**
   * Built once when the class loads; its constructor registers the name-to-id entries that
   * hasMethod and run depend on.
   */
  static public final ssMethodDefinition ssMthd = new ssMethodDefinition();

  	/**
  	 * Holds the IPAddress value of the most recent logVerify dispatch, so it is empty until one
  	 * runs and null if that call had no such key.
  	 */
  	String IPaddress = "";
  public void setIPAddress( String ipaddress){
  		IPaddress = ipaddress;
  }
  public String getIPAddress(){
  		return IPaddress;
  }
  
  public void onConstructMethod(String argXml)
  {
    try{
      // The base class sees the argument first, even when it is blank and nothing more is parsed
      // here.
      super.onConstructMethod(argXml);
      if( null==argXml || argXml.trim().length() <=0 )
        return;
      xmlWrapper xwo = new xmlWrapper(argXml);
      setServerUrl(srvAddr = (xwo.getText("srvAddr")));

      logmsg = xwo.getText( "logmsg" );
    }
    catch(Exception e){
      // Parse failures are printed and swallowed, so construction goes on with whichever fields
      // were set before the failure.
      e.printStackTrace();
    }
  }

  public void setArgu(String argName, Object argVal)
  {
  }

  public void log (String info) throws Exception
  {
    sysPrint.debugPrintln( info );
  }

  public void log (String info, int code) throws Exception
  {
    sysPrint.debugPrintln( "level:" + code + " " + info );
  }

  public Object getArg(String argName)
  {
    return null;
  }

  public boolean hasMethod (String mthName) throws methodNotFund
  {
    return ssMthd.hasMethodsId(mthName);
  }

  public String getAlias()
  {
    return "twca.echeck";
  }

  @Override public void addArgu(String argName, Object obj)
  {
    super.addArgu(argName, obj);
  }

  @Override public Object run (String funName,Map args)
  {
    Object retObject=null;
    // The base run sees every call, including names this class then rejects.
    super.run(funName, args);
    try{
      // Unknown names return null without touching the error code.
      if(false ==hasMethod(funName))
      {
        retObject = null;
      }
      else
      {
        // The error code starts at -1 for every dispatched call; only the verify branch sets it to
        // 0, and only when the check succeeds.
        setErrorCode(-1);
        ssMthd.getMethodOpr(funName);
        sysPrint.cDebugPrintln(9, "[ssAbstractCrypto][run]funName:" + funName);
        int fid = ssMthd.getMethodsId(funName);
        sysPrint.cDebugPrintln(9, "[ssAbstractCrypto][run]");
        sysPrint.debugPrint(9, "[ssAbstractCrypto][run]funName:" + funName + "\n");
        sysPrint.debugPrint(9, "[ssAbstractCrypto][run]fid:" + Integer.toHexString(fid) + "\n");

   			AuthentSysInfor auInfo;
				String retVal ;
    		boolean retVal_b;

				// Map values are cast to String, so a value of another type throws
				// ClassCastException, which the catch below turns into a null result.
				switch (fid)
        {
          // This branch and the next three, icFn_i_queryStatus among them, make the same verify
          // call as the verify branch but leave the error code at -1.
          case -268369914:
            sysPrint.debugPrint( 9, "[ssAbstractCrypto][enter]icFn_i_changeStartupPassword\n" );
            auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);

            retObject = new Boolean( verify( auInfo,
                pemOpr.decode((String)args.get( "src" )),
                pemOpr.decode((String)args.get( "signature" )),
                (String)args.get( "miscXml" ) ) );
          break;
          case -268369919:
            sysPrint.debugPrint( 9, "[ssAbstractCrypto][enter]icFn_i_queryStatusMsg\n" );
            auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);

            retObject = new Boolean( verify( auInfo,
                pemOpr.decode((String)args.get( "src" )),
                pemOpr.decode((String)args.get( "signature" )),
                (String)args.get( "miscXml" ) ) );
          break;
          case ssMethodDefinition.icFn_i_queryStatus:
            sysPrint.debugPrint( 9, "[ssAbstractCrypto][enter]icFn_i_queryStatus\n" );
            auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);

            retObject = new Boolean( verify( auInfo,
                pemOpr.decode((String)args.get( "src" )),
                pemOpr.decode((String)args.get( "signature" )),
                (String)args.get( "miscXml" ) ) );
          break;
          case -268369912:
            sysPrint.debugPrint( 9, "[ssAbstractCrypto][enter]icFn_i_createUser\n" );
            auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);

            retObject = new Boolean( verify( auInfo,
                pemOpr.decode((String)args.get( "src" )),
                pemOpr.decode((String)args.get( "signature" )),
                (String)args.get( "miscXml" ) ) );
          break;
          case ssMethodDefinition.icFn_i_verify:
            sysPrint.debugPrint( 9, "[ssAbstractCrypto][enter]icFn_i_verify\n" );
            auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);

						// These locals are reused by the fullVerify branch, because the whole
						// switch body is a single scope.
						String src       = (String)args.get( "src" );
						String signature = (String)args.get( "signature" );
	    			retObject = new Boolean(retVal_b = verify( auInfo,
	    					pemOpr.decode(src),
	    					pemOpr.decode(signature),
	    					(String)args.get( "miscXml" ) ) );
							setErrorCode(true==retVal_b? 0: -1);
    			break;

          case ssMethodDefinition.icFn_i_cipher:
            sysPrint.debugPrint( 9, "[ssAbstractCrypto][enter]icFn_i_cipher\n" );
            auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);
    					String miscXml=(String)args.get( "miscXml" );
    					
    					// A null or blank miscXml skips the cipher call altogether and returns
    					// null.
    					if(null !=miscXml && (miscXml=miscXml.trim()).length() >0 )
    					{
	    					xmlWrapper xwo =new xmlWrapper(miscXml);
	   						Element rootEle = xwo.getDoc().getRootElement();
	    					Attribute att = null;

	    					// With no cipherFlag attribute the flag stays true; an attribute JDOM
	    					// cannot read as a boolean throws, and the call returns null.
	    					boolean cipherFlag = true;
	    					if(null != (att = rootEle.getAttribute( "cipherFlag" )))
	    					{
	    						cipherFlag = att.getBooleanValue();
	    					}

	    					if(null != rootEle)
	    					{
	      						String srcStr = (String)args.get( "src" );
	      						byte[] srcBytes =null;
	      						// A missing or blank src reaches cipher as null, not as an empty
	      						// array.
	      						if(null != srcStr && srcStr.trim().length() >0 )
	      						{
	        						srcBytes = pemOpr.decode(srcStr);
	      						}

	      						byte[] retBytes = cipher(auInfo,
	      								srcBytes,
	      								miscXml,
	      								cipherFlag);

	      						// If cipher returns null the result stays null; otherwise the
	      						// bytes come back Base64-encoded.
	      						if( null != retBytes )
	      						{
	      							retObject = new String(base64.encode(retBytes));
	      						}
	    					}
    					}
    			break;
    		      case -268369901:
    					sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_login\n" );
    					// Login takes the plain uname and password from the map and builds no
    					// AuthentSysInfor.
    					retObject = login(
    							(String)args.get( "uname" ),
    							(String)args.get( "password" ),
    							(String)args.get( "miscXml" ) );
    			break;
    		      case -268369900:
    					sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_logout\n" );
    					String sig = (String)args.get( "signature" );
    					{
	    					// Only miscXml reaches logout; its int result is boxed as an Integer.
	    					retObject = new Integer(logout(
	    							(String)args.get( "miscXml" ) ) );
    					}
    			break;
    		      case ssMethodDefinition.icFn_i_sign:
    						sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_sign\n" );
    						auInfo = new AuthentSysInfor( (String)args.get( "authSys" ),false);
    						retObject = new String(base64.encode(sign( auInfo,
    								pemOpr.decode((String)args.get( "src" )),
    								(String)args.get( "miscXml" ) )));
    			break;
    		      case ssMethodDefinition.icFn_i_FSCrypto:
  						sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_FSCrypto\n" );
  						auInfo = new AuthentSysInfor( (String)args.get( "authSys" ),false);

    						// The FSCrypto result is returned as is, with no wrapping or encoding.
    						retObject = FSCrypto( auInfo,
    								pemOpr.decode( (String)args.get( "src" )),
    								(String)args.get( "miscXml" ) );
    			break;
    		      case ssMethodDefinition.icFn_i_certVerify:
    					sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_certVerify\n" );
    					auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);
    					retObject = new Boolean(certVerify(
    							auInfo,
    							pemOpr.decode((String)args.get( "cert" )),
    							(String)args.get( "miscXml" )));
    			break;
    		      case ssMethodDefinition.icFn_i_ocspVerify:
    					sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_ocspVerify\n" );
    					auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);
    			    sig = (String)args.get( "signature" );
    					{
	    					// sCert and sOCSPName are passed as strings without decoding.
	    					retObject = new Integer(ocspVerify(
	    							auInfo,
	    							(String)args.get( "sCert" ),
	    							(String)args.get( "sOCSPName" )));
    					}
    			  break;
    		      case ssMethodDefinition.icFn_i_fullVerify:
   						sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_fullVerify\n" );
    					auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);
    					retVal = "";
    					src       = (String)args.get( "src" );
    					signature = (String)args.get( "signature" );
								// A null result from fullVerify makes new String throw
								// NullPointerException, which the catch turns into a null return;
								// the same holds for logVerify and ECheckVerify.
								retObject = new String(retVal = fullVerify(
										auInfo,
										pemOpr.decode(src),
										pemOpr.decode(signature),
    								(String)args.get( "miscXml" )));
    		    		break;
    		      case ssMethodDefinition.icFn_i_logVerify:

  							sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_logVerify\n" );
    						auInfo = new AuthentSysInfor((String)args.get( "authSys" ),false);
    						retVal = "";
    	            // Must run before logVerify so that method can read the address through
    	            // getIPAddress.
    	            setIPAddress( (String)args.get( "IPAddress" ));
    
    								retObject = new String(retVal = logVerify(
    										auInfo,
    										pemOpr.decode((String)args.get( "src" )),
    										pemOpr.decode((String)args.get( "signature" )),
    										(String)args.get( "miscXml" )));
		    		    break;
    		      case ssMethodDefinition.icFn_i_ECheckSign:
    					sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_ECheckSign\n" );
    					auInfo = new AuthentSysInfor( (String)args.get( "authSys" ),false);
							retObject = new String(base64.encode(ECheckSign( auInfo,
									pemOpr.decode((String)args.get( "src" )),
									(String)args.get( "miscXml" ))));
    			break;
    		      case ssMethodDefinition.icFn_i_ECheckVerify:
    					sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_ECheckVerify\n" );
    						auInfo = new AuthentSysInfor( (String)args.get( "authSys" ),false);
    						retVal = "";
								// Only the signature is decoded and passed; this branch uses no
								// src.
								retObject = new String(retVal = ECheckVerify( auInfo,
										pemOpr.decode((String)args.get( "signature" )),
										(String)args.get( "miscXml" ) ) );
    			break;
    		      case ssMethodDefinition.icFn_i_VerifyCert:
  							sysPrint.debugPrint( 9,  "[ssAbstractCrypto][enter]icFn_i_VerifyCert\n" );
  							auInfo = new AuthentSysInfor( (String)args.get( "authSys" ),false);
  							// The certificate is taken from the x509CertB64 key and decoded before
  							// the call.
  							String cert = (String)args.get( "x509CertB64" );
								retObject = new Integer(verifyCert(auInfo,
										pemOpr.decode(cert),
	    								(String)args.get( "miscXml" )));
    			break;
    		      default:
            // Names that pass hasMethod but map to an id with no branch here end up here and
            // return null.
            sysPrint.debugPrint( 9, "[ssAbstractCrypto][enter]don't run method\n" );
        }
      }
    }
    catch( Throwable exp )
    {
      // Any Throwable, errors included, is logged at level 5 and swallowed, so run never throws
      // and returns whatever was assigned before the failure.
      sysPrint.debugPrintln( 5, exp.getLocalizedMessage() );
    }
    return retObject;
  }

  public Object getArgu(String argName)
  {
    return null;
  }

}
