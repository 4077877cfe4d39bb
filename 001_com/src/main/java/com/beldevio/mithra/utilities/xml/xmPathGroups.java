/*
 * Loads every file ending in ".xml" in one directory, pairing each File with an xmlWrapper built
 * from it. The constructor does all the work; getDescripts then returns the array, which stays
 * null when the path is not a directory.
 */
package com.beldevio.mithra.utilities.xml;

import com.beldevio.mithra.system.mthObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;

/**
 * xmPathGroups 將該路徑下所有 .xml 檔案包成 xmlWrapperDescps[]物件陣列   
 */
public class xmPathGroups extends mthObject{
    String contentsPath = "";
    /**
     * One slot per listed file; a slot stays null when that file failed to load.
     */
    xmlWrapperDescps[] xwds = null;


	public static class xmlWrapperDescps extends mthObject{
    	File fle = null;
    	xmlWrapper xwo = null;
    	public xmlWrapperDescps(File fle)
    	throws Exception{
    		this.fle = fle;
    		// Opening or wrapping failures propagate to the caller of this constructor.
    		xwo = new xmlWrapper(new FileInputStream(this.fle));    		
    	}
    	public File getFileObj(){
    		return fle;
    	}
    	public xmlWrapper getXmlObj(){
    		return xwo;
    	}
    }	

	
	
	public static class xmlFleFilter implements FilenameFilter{
		public boolean accept(File dir,String name){
			// The match is case-sensitive, so "a.XML" is excluded.
			boolean flag =
				(false != name.endsWith(".xml"))?true:false;
			return flag;
		}
	}
	
    
	public xmPathGroups(String path){
		contentsPath = path;
		File dir = new File(contentsPath);
		if ( true == dir.isDirectory()) {
			File[] fn = dir.listFiles(new xmlFleFilter());
			xwds = new xmlWrapperDescps[fn.length];
			for( int i = 0; i < fn.length; i++ ) {
				try{
					xwds[i] = new xmlWrapperDescps(fn[i]);
				}catch(Exception exp){
                    System.err.println("[xmPathGroups:xmPathGroups()]process  "+ fn[i]);
					System.out.flush();
					System.out.flush();
					exp.printStackTrace();
					System.err.flush();
				}
			}//end for
		}//end if
        
	}//end of xmPathGroups() 	
    public String getContentsPath(){
        return (this.contentsPath);
    }
	/**
	 * Returns the internal array itself, null slots included.
	 */
	public xmlWrapperDescps[] getDescripts(){
		return (xwds);
	}
	

}
