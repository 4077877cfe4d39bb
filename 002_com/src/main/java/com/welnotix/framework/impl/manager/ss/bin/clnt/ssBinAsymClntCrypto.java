/*
 * Acts as a client that sends signing, verification, cipher and certificate checks to a remote
 * service as an HTTP form post, instead of doing the cryptography locally. Most methods build the
 * same form. It holds provider_name (from the gObjsMap property provName+"$srvProvider",
 * defaulting to defProvid), the remote method name, its argument names from ssMthd, an empty
 * inti_arg and the authSys text. The payload follows, with byte arrays wrapped as PEM text. The
 * reply's retCode and msg become the result: PEM-decoded bytes, a "true" check, a trimmed string
 * or the raw code. The reply is then passed to doProcRetObject before returning.
 */
package com.welnotix.framework.impl.manager.ss.bin.clnt;

import com.jaldera.util.codec.pem.pemOpr;
import com.jaldera.framework.provider.net.urlPost;
import com.jaldera.wsm.intf.AuthentSysInfor;
import com.welnotix.framework.impl.manager.ss.ssAbstractCrypto;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

public class ssBinAsymClntCrypto extends ssAbstractCrypto
{
    public String getAlias()
    {
        return "twca.echeck";
    }

    public String getDefaultProvName()
    {
        return defProvid;
    }
    
    /**
     * Sends sCert together with srvUrl, posted as sOCSPName, and returns the remote retCode
     * unchanged; the reply's msg is not read here. It posts to srvAddr through rpvRun, whereas
     * cipher, sign and verify post to serverUrl through HA_rpvRun.
     */
    public int ocspVerify(AuthentSysInfor authSys, String sCert, String srvUrl)
    throws Exception
    {
        String srvPrv=gObjsMap.getProperty(provName+"$srvProvider",defProvid);
        String args=ssMthd.getMethodOpr("ocspVerify").getArgNamesString();
        String mth="ocspVerify";
        StringBuffer arg=new StringBuffer();
        // Each value is URL-encoded as ISO-8859-1, so a '&' or '=' inside a value cannot split the
        // form, but characters outside that charset cannot be carried intact.
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys="+URLEncoder.encode(authSys.toString(),"ISO8859_1"));
        arg.append("&sCert="+URLEncoder.encode(sCert,"ISO8859_1"));
        arg.append("&sOCSPName="+URLEncoder.encode(srvUrl,"ISO8859_1"));
        
        urlPost.retObject response=urlPost.rpvRun(srvAddr,arg.toString());
        byte[] decoded=null;

        doProcRetObject(response);
        

        return response.retCode;
    }
    
    
    /**
     * Sends src as PEM text and returns the PEM-decoded bytes of the reply. The result is null
     * when retCode is nonzero, msg is null or msg fails to decode; a decode failure only prints
     * its stack trace.
     */
    public byte[] cipher(AuthentSysInfor authSys, byte[] src, String miscXml, boolean encryptFlag)
    throws Exception
    {
        String srvPrv=gObjsMap.getProperty(provName+"$srvProvider",defProvid);
        String args=ssMthd.getMethodOpr("cipher").getArgNamesString();
        String mth="cipher";
        StringBuffer arg=new StringBuffer();
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        // A null authSys is sent as an empty value rather than having toString called on it.
        arg.append("&authSys="+(authSys==null?"":URLEncoder.encode(authSys.toString(),"ISO8859_1")));
        arg.append("&src="+URLEncoder.encode(pemOpr.genPEM(src),"ISO8859_1"));
        arg.append("&miscXml="+URLEncoder.encode(miscXml,"ISO8859_1"));
        
        urlPost.retObject response=urlPost.HA_rpvRun(serverUrl,arg.toString());
        byte[] decoded=null;
        if(0==response.retCode && null != response.msg)
        {
            try
            {
                decoded=pemOpr.decode(new ByteArrayInputStream(response.msg.getBytes()));
            }
            catch(Exception exp)
            {
                exp.printStackTrace();
            }
        }

        doProcRetObject(response);
        

        return decoded;
    }   

    /**
     * Follows the same flow as cipher: src and miscXml go out as form fields, and the PEM-decoded
     * msg comes back as the signature bytes. It returns null on a nonzero code, a missing msg or a
     * decode failure.
     */
    public byte[] sign(final AuthentSysInfor authSys, byte[] src, String miscXml)
    throws Exception 
    {
    	String srvPrv=gObjsMap.getProperty(provName+"$srvProvider",defProvid);
        String args=ssMthd.getMethodOpr("sign").getArgNamesString();
        String mth="sign";
        StringBuffer arg=new StringBuffer();
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys="+URLEncoder.encode(null==authSys?"":authSys.toString(),"ISO8859_1"));
        arg.append("&miscXml="+URLEncoder.encode(miscXml,"ISO8859_1"));
        arg.append("&src="+URLEncoder.encode(pemOpr.genPEM(src),"ISO8859_1"));
        
        urlPost.retObject response=urlPost.HA_rpvRun(serverUrl,arg.toString());
        byte[] decoded=null;
        if(0==response.retCode && null != response.msg)
        {
            try
            {
                decoded=pemOpr.decode(new ByteArrayInputStream(response.msg.getBytes()));
            }
            catch(Exception exp)
            {
                exp.printStackTrace();
            }
        }

        
        doProcRetObject(response);

        return decoded;
    }

    /**
     * Posts cert as PEM to srvAddr under the remote method name verify, so its argument names are
     * also looked up under verify. It reports true only for a zero retCode with a msg that reads
     * true.
     */
    public boolean certVerify(AuthentSysInfor authSys, byte[] cert, String miscXml)
    throws Exception
    {
    	String srvPrv=gObjsMap.getProperty(provName+"$srvProvider",defProvid);
        String mth="verify";
        String args=ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg=new StringBuffer();
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys="+URLEncoder.encode(null==authSys?"":authSys.toString(),"ISO8859_1"));
        arg.append("&cert="+URLEncoder.encode(pemOpr.genPEM(cert),"ISO8859_1"));
        arg.append("&miscXml="+URLEncoder.encode(miscXml,"ISO8859_1"));
        
        
        urlPost.retObject response=urlPost.rpvRun(srvAddr,arg.toString());
        
        boolean retResult=false;
        if(0==response.retCode && null != response.msg)
        {
            // Case and surrounding whitespace are ignored: " TRUE\n" gives true, while "yes" or
            // "1" give false.
            retResult=response.msg.trim().toLowerCase().equals("true");
        }        
        
        doProcRetObject(response);
        

        
        return retResult;
    }

    /**
     * Sends the certificate bytes as PEM under method VerifyCert and hands back the remote retCode
     * as is, leaving its meaning to the caller.
     */
    public int verifyCert(final AuthentSysInfor authSys, byte[] x509CertB64, String miscXml)
    throws Exception
    {
    	String srvPrv=gObjsMap.getProperty(provName+"$srvProvider",defProvid);
        String mth="VerifyCert";
        String args=ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg=new StringBuffer();
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys="+URLEncoder.encode(null==authSys?"":authSys.toString(),"ISO8859_1"));
        arg.append("&x509CertB64="+URLEncoder.encode(pemOpr.genPEM(x509CertB64),"ISO8859_1"));
        arg.append("&miscXml="+URLEncoder.encode(miscXml,"ISO8859_1"));
        
        
        urlPost.retObject response=urlPost.HA_rpvRun(serverUrl,arg.toString());

        doProcRetObject(response);
        

        
        return response.retCode;
    }

    /**
     * Sends the data and the signature as two separate PEM fields; the outcome is true only when
     * retCode is 0 and the trimmed, lower-cased msg equals "true".
     */
    public boolean verify(AuthentSysInfor authSys, byte[] src, byte[] signature, String miscXml)
    throws Exception
    {
    	String srvPrv=gObjsMap.getProperty(provName+"$srvProvider",defProvid);
        String args=ssMthd.getMethodOpr("verify").getArgNamesString();
        String mth="verify";
        StringBuffer arg=new StringBuffer();
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys="+URLEncoder.encode(null==authSys?"":authSys.toString(),"ISO8859_1"));
        
        arg.append("&src="+URLEncoder.encode(pemOpr.genPEM(src),"ISO8859_1"));
        arg.append("&signature="+URLEncoder.encode(pemOpr.genPEM(signature),"ISO8859_1"));
        arg.append("&miscXml="+URLEncoder.encode(miscXml,"ISO8859_1"));
        
        urlPost.retObject response=urlPost.HA_rpvRun(serverUrl,arg.toString());
        boolean retResult=false;
        if(0==response.retCode && null != response.msg)
        {
            retResult=response.msg.trim().toLowerCase().equals("true");
        }        
        
        doProcRetObject(response);
        

        
        return retResult;
    }

    public String fullVerify(AuthentSysInfor authSys, byte[] src, byte[] signature, String miscXml)
    throws Exception
    {
    	// This method always names this fixed server provider instead of reading
    	// provName+"$srvProvider" from gObjsMap.
    	String srvPrv="com.welnotix.ss.manager.crypto.srv.asym.bin.default";
        String mth="fullVerify";
        String args=ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg=new StringBuffer();
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys="+URLEncoder.encode(null==authSys?"":authSys.toString(),"ISO8859_1"));
        arg.append("&src="+URLEncoder.encode(pemOpr.genPEM(src),"ISO8859_1"));
        arg.append("&signature="+URLEncoder.encode(pemOpr.genPEM(signature),"ISO8859_1"));
        // miscXml is encoded as UTF-8 here and in logVerify, so non-Latin text in it reaches the
        // server intact; the other methods use ISO-8859-1.
        arg.append("&miscXml="+URLEncoder.encode(miscXml,"utf-8"));
        
        urlPost.retObject response=urlPost.HA_rpvRun(serverUrl,arg.toString());
        
        String retResult=null;
        // Unlike verify, the message is returned whatever retCode is; only a missing msg yields
        // null.
        if( response.msg != null)
        	retResult=response.msg.trim();                
        doProcRetObject(response);
        return retResult;
    }
    /**
     * Reads a string whose chars each hold one raw byte (0 to 255) as Big5 text. ISO-8859-1 turns
     * each char back into its byte, and the bytes are then decoded as Big5. Null input or any
     * failure gives an empty string, never null.
     */
    public static String big5ToUnicode(String miscXml)
    {
    	try
    	{
	    	if(miscXml==null)
	    		return "";
	    	
	    	return new String(miscXml.getBytes("ISO8859_1"),
	    			"BIG5");
    	}
    	catch(Exception exp)
    	{    		
    	}
    	return "";
    }
    /**
     * Like fullVerify it returns the trimmed reply text, but it takes the provider from gObjsMap
     * and posts to srvAddr through rpvRun.
     */
    public String logVerify(AuthentSysInfor authSys, byte[] src, byte[] signature, String miscXml)
    throws Exception
    {
    	String srvPrv=gObjsMap.getProperty(provName+"$srvProvider",defProvid);
        String mth="logVerify";
        String args=ssMthd.getMethodOpr(mth).getArgNamesString();
        StringBuffer arg=new StringBuffer();
        
        arg.append("provider_name="+URLEncoder.encode(srvPrv,"ISO8859_1"));
        arg.append("&method="+URLEncoder.encode(mth,"ISO8859_1"));
        arg.append("&args="+URLEncoder.encode(args,"ISO8859_1"));
        arg.append("&inti_arg=");
        arg.append("&authSys="+URLEncoder.encode(null==authSys?"":authSys.toString(),"ISO8859_1"));
        arg.append("&src="+URLEncoder.encode(pemOpr.genPEM(src),"ISO8859_1"));
        arg.append("&signature="+URLEncoder.encode(pemOpr.genPEM(signature),"ISO8859_1"));
        arg.append("&miscXml="+URLEncoder.encode(miscXml,"utf-8"));
        
        urlPost.retObject response=urlPost.rpvRun(srvAddr,arg.toString());
        
        // A reply without a message gives null. The trim runs before doProcRetObject is
        // reached.
        String retResult=response.msg==null?null:response.msg.trim();                
        doProcRetObject(response);
        
        return retResult;
    }

    public byte[] ECheckSign(final AuthentSysInfor authSys, byte[] src, String miscXml) 
    throws Exception 
    {
        return "".getBytes();

    }

    public String ECheckVerify(final AuthentSysInfor authSys, byte[] signature, String miscXml) 
    throws Exception 
    {
        return "";
    }

    /**
     * Runs one cipher call with a null authSys and an empty miscXml against a local server as a
     * hand check; any failure is only printed.
     */
    public static void main(String[] argv)
    {
        try
        {
            ssBinAsymClntCrypto ssc=new ssBinAsymClntCrypto();
            ssc.setSamObject(null);
            ssc.setServerUrl("http://localhost:8089/iSecSvr/omni/iGnrsvr.run");
            ssc.cipher(null,"test".getBytes(),"",true);
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }
    @Override
	public String FSCrypto(AuthentSysInfor authSys, byte[] pin, String miscXml)
			throws Exception {
		return "";
	}
}
