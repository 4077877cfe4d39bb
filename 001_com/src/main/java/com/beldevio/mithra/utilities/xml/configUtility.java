/*
 * Reads configuration files for a web application as a stream, a byte array or a string.
 * getInputFrmSrvLet resolves the path through the servlet context and swallows open failures.
 * getBytes and getString build on it and return null instead of throwing. getMainRoot looks up the
 * element named by the shared static rootTag, which starts as null and must be set by callers
 * first.
 */
package com.beldevio.mithra.utilities.xml;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.utilities.io.ioUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import javax.servlet.ServletContext;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * configUtility 讀取config
 */
public class configUtility extends mthObject{
	final static String configFile = null;
    public static String rootTag = null;
	
	public static byte[] getBytes(ServletContext sCnt,String path){
		try{
	        // Any exception from opening or reading the file yields null.
	        return (com.beldevio.mithra.utilities.io.ioUtil.getBytes(getInputFrmSrvLet(sCnt,path)));
        }catch(Exception exp){
            exp.printStackTrace();
            return (null);
        }//end of try-catch        
	}
	
	/**
	 * 依序嘗試 web 實際路徑、path 本身、servlet resource 開啟檔案
	 * @return (InputStream) stream, 全部失敗時為 null
	 */
	public static InputStream getInputFrmSrvLet(ServletContext sCnt, String path)
		throws FileNotFoundException, MalformedURLException, IOException{		
		// getRealPath can return null, for example when the application runs from an archive, and
		// fle1 is then skipped.
		String rPath = sCnt.getRealPath(path);
		File fle1 = (null==rPath)?null:new File(rPath);
		File fle2 = (null==path)?null:new File(path);
		InputStream is = null;
		try{
			System.out.println("檢查檔案開始情形");
			if(null != fle1 && true == fle1.exists()){
				System.out.println("1. check web 的目錄:"+fle1.getAbsolutePath()+")");				
				is = new FileInputStream(fle1);
				System.out.println("\t 開啟("+
						((null != is)?"ok":"failure")+"):");
			}else if(null != fle2 && true == fle2.exists()){
				System.out.println("1. check 看看真實目錄下是否有檔案:("+fle2.getAbsolutePath()+")");
				is = new FileInputStream(fle2);
				System.out.println("\t 開啟("+
						((null != is)?"ok":"failure")+"):");
			}else{
				// getResource returns null for a missing resource, so toString throws here and the
				// catch below leaves is as null.
				System.out.println("1. check Resource:("+sCnt.getResource(path).toString()+")");
				is =  (sCnt.getResource(path).openStream());
				System.out.println("\t 開啟("+
						((null != is)?"ok":"failure")+"):");
			}//end if-else
		}catch(Exception exp){
			System.out.println("[getInputFrmSrvLet open all Failure] using default");
		}
		return (is);
	}
    
    /**
     * 取得此設定檔的主要rootTag
     * @return(Node) 主要根節點
     * @param (Document)pSetDocu doc物件
     */
    public static Node getMainRoot(Document pSetDocu){
        Node am = pSetDocu.getElementsByTagName(rootTag).item(0);
        // Returns null both when no element matches, since item(0) is then null, and when the
        // element has no child nodes.
        if(null!=am&&false != am.hasChildNodes()){
            return am;
        }else{
            return null;
        }//end if-else
    }
	
	public static String getString(ServletContext sCnt,String path){
		String cnt = null;
		// With a null context nothing is read and null is returned.
		if(null != sCnt){
			try{
				InputStream is = getInputFrmSrvLet(sCnt,path);				
				// A null stream becomes FileNotFoundException so it is logged between the banner
				// lines below; cnt stays null.
				if(null==is){
					throw new FileNotFoundException("configure file empty");
				}//end of if
				// Bytes are decoded with the platform default charset.
				cnt = new String(ioUtil.getBytes(is));
			}catch(FileNotFoundException exp){
				System.out.println("**************************************************");
				exp.printStackTrace(System.out);
				System.out.println("**************************************************");
			}catch(Exception exp){
				exp.printStackTrace();
			}//end of try-catch
		}//end of if
		return (cnt);
	}
}
