/*
 * Reuses its parent's remote-call client for the symmetric case, keeping the alias and every other
 * operation but replacing cipher. The replacement posts the same form to serverUrl through
 * HA_rpvRun and PEM-decodes the reply. It differs only in how a decode failure is logged.
 */
package com.welnotix.framework.impl.manager.ss.bin.clnt;

import com.beldevio.mithra.system.util.sysPrint;
import com.jaldera.util.codec.pem.pemOpr;
import com.jaldera.framework.provider.net.urlPost;
import com.jaldera.wsm.intf.AuthentSysInfor;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

public class ssBinSymClntCrypto extends ssBinAsymClntCrypto
{
    public String getAlias()
    {
        return "twca.echeck";
    }

    /**
     * Returns null when retCode is nonzero, msg is null or the PEM decode fails; otherwise returns
     * the decoded bytes.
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
                // Logs a decode failure through sysPrint instead of printing a stack trace: the
                // message at level 0 and the full exception at level 5. decoded stays null.
                sysPrint.cDebugPrintln(0,exp.getLocalizedMessage());
                sysPrint.debugPrint(5,exp);
            }
        }

        doProcRetObject(response);
        

        return decoded;
    }   

    /**
     * Runs this overriding cipher once against a local server with test bytes; failures are
     * printed.
     */
    public static void main(String[] argv)
    {
        try
        {
            ssBinSymClntCrypto ssc=new ssBinSymClntCrypto();
            ssc.setSamObject(null);
            ssc.setServerUrl("http://localhost:8089/iSecSvr/omni/iGnrsvr.run");
            ssc.cipher(null,"test".getBytes(),"",true);
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }
}
