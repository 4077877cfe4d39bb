/*
 * Writes and reads PEM text. genPEM wraps base64 in 64-character lines between BEGIN and END lines
 * carrying the given name. readBase64 pulls the base64 body back out of a stream line by line via
 * readLine, and getPemContent and decode base64-decode that body. alias lists the accepted names;
 * null accepts any.
 */
package com.jaldera.util.codec.pem;

import com.jaldera.util.codec.base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

public class pemOpr {

	    private static String indent = "    ";

	
		
	/**
	 * Writes inPEM unchanged, so it must already be base64 text. Lines end with the platform
	 * separator, and write errors surface only through checkError after close.
	 */
	public static void genPEM(byte[] inPEM, File file,String name) throws IOException{
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        writer.print("-----BEGIN ");
        writer.print(name);
        writer.println("-----");
        int i;
        for (i = 0; i < inPEM.length/64; i++) {
            String temp = null;
            temp = new String(inPEM,i*64,64);
            writer.println(temp);
        }
        // Example: 100 input characters give one 64-character line and one 36-character line; an
        // exact multiple of 64 adds no short line.
        if (inPEM.length != i*64) {
            String temp = null;
            temp = new String(inPEM,i*64,inPEM.length - i*64);
        	writer.println(temp);
        }
        writer.print("-----END ");
        writer.print(name);
        writer.println("-----");
        writer.close();		
        if (writer.checkError()) {
            throw new IOException("Error writing PEM file: " + file);
        }
	}
	
    /**
     * null gives "".
     */
    public static String genPEM(byte[] binaryData) throws IOException
    {
    	return null == binaryData ? "" : genPEM(binaryData, "DATA");
    }

    public static String genPEM(byte[] binaryData, String name) throws IOException
    {
    	// Unlike the file version, this one base64-encodes first and ends every line with a
    	// newline character.
    	byte[] inPEM = base64.encode(binaryData);
    	StringBuffer sb = new StringBuffer();

        sb.append("-----BEGIN ");
        sb.append(name);
        sb.append("-----\n");
        int i;
        for (i = 0; i < inPEM.length/64; i++) 
        {
            String temp = null;
        	temp = new String(inPEM,i*64,64);
            sb.append(temp+"\n");
        }
        if (inPEM.length != i*64) 
        {
            String temp = null;
        	temp = new String(inPEM,i*64,inPEM.length - i*64);
        	sb.append(temp+"\n");
        }
        sb.append("-----END ");
        sb.append(name);
        sb.append("-----\n");
        
        return sb.toString();
    }
    
		
    public static String readLine(InputStream in) throws IOException
    {
        StringBuffer l = new StringBuffer();
        int c;
        

        // Carriage returns are dropped, so CRLF and LF line ends read the same.
        while ((c = in.read())!='\n' && c >= 0)//當讀到回傳符號的時候結束
        {
        	if (c == '\r')//遇到Enter鍵
        	{
        		continue;
        	}
            l.append((char)c);
        }
        
        // Returns null only at end of stream with nothing read. A blank line gives an empty
        // string, and a last line without a newline is still returned.
        if (c < 0 && l.toString().length() <= 0)//直到檔尾且cert長度小於零結束
        {
        	return null;
        }
        
        return l.toString();
    }

		
    public static String readBase64(String in, String [] alias) throws IOException
    {
    	return readBase64(new ByteArrayInputStream(in.getBytes()),alias);
    }
    
    public static byte[] getPemContent(byte[] in, String[] alias) throws IOException 
    {
    	return getPemContent(new ByteArrayInputStream(in),alias);
    }
    
    
	/**
	 * Any failure is printed and gives null, as does an empty body.
	 */
	public static byte[] getPemContent(InputStream in, String[] alias)
	{
		byte[] ret = null;
		String str =null;
		try
		{
			str = readBase64(in,alias);
			if(str != null && str.trim().length()>0)
			ret = base64.decode(str.getBytes());
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
		return ret;
	}

    /**
     * PEM text with any BEGIN line, or bare base64; null when there is none.
     */
    public static byte[] decode(InputStream in)
    {
    	return getPemContent(in, null);
    }

    public static byte[] decode(String in)
    {
    	return null == in ? null : getPemContent(in, null);
    }

    public static byte[] getPemContent(String in, String[] alias)
	{
		return getPemContent(new ByteArrayInputStream(in.getBytes()), alias);
	}
    
    public static String readBase64(InputStream in, String [] alias) throws IOException
    {
    	String line = "";
    	StringBuffer pemBuf = new StringBuffer();
    	boolean startFlag = true;
    	

    	while ((line = readLine(in)) != null && null != line)// 到檔尾輸出line=null,則離開此迴圈
    	{
    		if (( line = line.trim()).length() <= 0) //去空白字元,空行略過
    		{
    			continue;
    		}
    		
    		// If the first non-blank line does not start with dashes, the input is taken as bare
    		// base64: this line and all later ones up to an END line are kept.
    		if (startFlag == true && false==line.trim().startsWith("-----")) 
    		{
    			pemBuf.append(line);
    			break;
    		}    		
    		
    		// After the first line, lines other than a matching BEGIN line are skipped; for
    		// example, alias {"CERTIFICATE"} waits for "-----BEGIN CERTIFICATE-----" exactly.
    		startFlag = false;
    		boolean breakFlag = false;
    		
    		// With alias null, any BEGIN line matches.
    		if (alias != null) {
    			for (int i=0;i<alias.length;i++) {
    				if (line.equals("-----BEGIN "+alias[i]+"-----")) {
    					breakFlag = true;
    					break;
    				}
    			}
    		} else {
    			breakFlag = line.startsWith("-----BEGIN");
    		}
    		
    		if (breakFlag == true) {
    			break;
    		}

    	}
        
    	while((line = readLine(in)) != null )
    	{
    		boolean breakFlag = false;
    		
    		if (alias != null) {
    			for (int i=0;i<alias.length;i++) {
    				
    				// END lines are compared before trimming, so trailing spaces prevent a match.
    				if (line.equals("-----END "+alias[i]+"-----")) {
    					breakFlag = true;
    					break;
    				}
    			}
    		} else {
    			if (line.startsWith("-----END")) {
    				breakFlag = true;
    				break;
    			}    			
    		}
    		
    		if (breakFlag == true || null == line) {
    			break;
    		}
    		
    		// Body lines are trimmed and joined with no separator, giving one base64 string.
    		if ((line = line.trim()).length() <= 0) 
    		{
    			continue;
    		}
    		
    		pemBuf.append(line);    		
    	}
    	
    	// Also returns null when no BEGIN line matched, since the first loop then read to the end.
    	if (pemBuf.length() != 0)
    		return pemBuf.toString();
    	else
    		return null;
    }
    
}
