/*
 * Performs template substitution: text is scanned for HTML comment markers, and each "<!--key-->"
 * whose key was registered with addArgu or addCmtPair is replaced by its value. Unknown keys and
 * text outside comments pass through unchanged. procTemplateContent(InputStream) reads the whole
 * stream, decodes it as Big5 and passes it to procTemplateContent(String), which runs procContent,
 * flushes the writer and then may close it. All output goes through printStringByCharacter, which
 * reports a write failure instead of throwing it. procScript and runPlug turn a "plugRun=" command
 * into a call on a plug-in class loaded by name.
 */
package com.beldevio.mithra.utilities.genObj;

import com.beldevio.mithra.system.mthObject;
import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.system.plugin.intf.mthPlugInIntf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class optProcessor extends mthObject
{
    public optProcessor()
    {
        characterSet = "utf8";
        scptPrefix = "mthSpt";
    }
    /**
     * Text with no "<!--" at all is written whole, followed by one CRLF. Otherwise it is read line
     * by line, each line ends with CRLF, and one more CRLF follows at the end. Example: with title
     * mapped to "Hi", the line "a<!--title-->b" becomes "aHib". A marker is matched only within
     * one line, so a comment spanning lines is never substituted.
     */
    void procContent(String src_buff,Writer dst_writer)
    {
        int idx = 0;
        if((idx=src_buff.indexOf("<!--"))<0)
        {
            printStringByCharacter(dst_writer,src_buff);
            printStringByCharacter(dst_writer,"\r\n");
        }
        else
        {
            // getBytes and InputStreamReader both use the platform default charset, so the text
            // survives the round trip into lines.
            LineNumberReader lis = new LineNumberReader(new InputStreamReader(new ByteArrayInputStream(src_buff.getBytes())));
            String cnt_str = null;
            try
            {
                while(null!=(cnt_str=lis.readLine()))
                {
                    // The loop stops as soon as the rest of the line is blank, so whitespace that
                    // trails the last marker is dropped and a blank line becomes a bare CRLF.
                    while(cnt_str.trim().length()>0)
                    {
                        if((idx=cnt_str.indexOf("<!--"))<0)
                        {
                            printStringByCharacter(dst_writer,cnt_str);
                            break;
                        }
                        else
                        {
                            printStringByCharacter(dst_writer,cnt_str.substring(0,idx));
                            cnt_str = cnt_str.substring(idx+4);
                            
                            int end_idx;
                            // An unclosed "<!--" is written back together with the rest of the
                            // line, unchanged.
                            if((end_idx=cnt_str.indexOf("-->"))<0)
                            {
                                printStringByCharacter(dst_writer,"<!--");
                                printStringByCharacter(dst_writer,cnt_str);
                                break;
                            }
                            else
                            {
                                String ptn = cnt_str.substring(0,end_idx);
                                cnt_str = cnt_str.substring(end_idx+3);
                                String ptn_found = null;
                                // Keys are matched exactly. A non-String value added through
                                // addCmtPair makes this cast throw, and the empty catch below then
                                // abandons the remaining lines; only the final CRLF is still
                                // written.
                                if(null==(ptn_found=(String)values.get(ptn)))
                                {
                                    if(ptn.startsWith(getScriptPrefix()))
                                    {
                                    }
                                    printStringByCharacter(dst_writer,"<!--");
                                    printStringByCharacter(dst_writer,ptn);
                                    printStringByCharacter(dst_writer,"-->");   
                                }
                                else
                                {
                                    printStringByCharacter(dst_writer,ptn_found);
                                }    
                            }
                        }
                    }
                    printStringByCharacter(dst_writer,"\r\n");
                }
            }
            catch(Exception exp)
            {
            }    
            printStringByCharacter(dst_writer,"\r\n");
        }
        
    }
    /**
     * Removes the prefix and trims, so "mthSpt plugRun=my.Plugin" yields command "plugRun" and
     * value "my.Plugin". The tokenizer splits on every "=", so a value containing "=" is cut at
     * its first "=". An unknown command or a missing value writes the stripped text verbatim.
     */
    void procScript(String src_content,LineNumberReader lis,Writer dst_writer) throws Exception
    {
        src_content = src_content.substring(getScriptPrefix().length()).trim();
        StringTokenizer strTk = new StringTokenizer(src_content,"=");
        if(strTk.hasMoreTokens())
        {
            String procStr = strTk.nextToken();
            String valStr = strTk.hasMoreTokens() ? strTk.nextToken() : null;
            Object obj = hCMap.get(procStr);
            if(null!=obj && null!=valStr)
            {
                switch(((Integer)obj).intValue())
                {
                    case NuI_plugRunCmd:
                    {
                        runPlug(valStr,lis,dst_writer);
                        break;
                    }  
                }
            }
            else
            {
                dst_writer.write(src_content);
            }
        }
        else
        {
            dst_writer.write(src_content);
        }
    }
    public void procTemplateContent(String buff_str,Writer dst_writer) throws Exception
    {
        procContent(buff_str,dst_writer);
        dst_writer.flush();
        // A writer whose class name contains ".responsewriter" is only flushed and stays open for
        // its owner; every other writer is closed here.
        if(dst_writer.getClass().getName().toLowerCase().indexOf(".responsewriter")<0)
        {
            dst_writer.close();
        }
    }
    public void procTemplateContent(InputStream src_stream,Writer dst_writer) throws Exception
    {
        
        byte[] buff = new byte[1024];
        StringBuffer sb = new StringBuffer();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int data_size = 0;
        while((data_size=src_stream.read(buff))>0)
        {        
            bos.write(buff,0,data_size);
        }
        // Always decodes as Big5, whatever characterSet holds.
        sb.append(new String(bos.toByteArray(),"Big5"));
        
        procTemplateContent(sb.toString(),dst_writer);        
    }
    public void addArgu(String key,String value)
    {
        values.put(key,value);
    }
    public void addCmtPair(String key,Object val)
    {
        values.put(key,val);
    }
    public void setCharacterSet(String set)
    {
        characterSet = set;        
    }
    public String getCharacterSet()
    {
        return characterSet;
    }
    public String getScriptPrefix()
    {
        return scptPrefix;
    }
    public void setScriptPrefix(String str_val)
    {
        scptPrefix = str_val;
    }
    public void printStringByCharacter(Writer dst_writer,String src)
    {
        try
        {
            dst_writer.write(src);
        }
        catch(Exception exp)
        {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
    }
    /**
     * The plug-in receives a fixed command string plus the class name, the reader and the writer
     * as arguments. A class that does not implement mthPlugInIntf is instantiated and then
     * ignored. Any loading or run failure is printed rather than thrown.
     */
    void runPlug(String className,LineNumberReader lis,Writer dstWriter)
    {
        try
        {
            Class classObj = Class.forName(className);
            Object botObj = classObj.newInstance();
            if(botObj instanceof mthPlugInIntf)
            {
                mthPlugInIntf uiPlugBase = (mthPlugInIntf)botObj;
                uiPlugBase.plugRun("dbv.mithra.opProcessor.run.cmd.plugRun",new Object[]{className,lis,dstWriter});
            }
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }        
    }
    String characterSet;
    /**
     * Substitution pairs looked up by procContent. It is a TreeMap, so a null key makes put throw.
     */
    TreeMap values = new TreeMap();
    String scptPrefix;
    public static final int NuI_plugRunCmd = 1;
    public static final String NuS_plugRunCmd = "plugRun";
    
    /**
     * Static table mapping command names to the codes that procScript switches on.
     */
    static HashMap hCMap  = new HashMap();
    static
    {
        hCMap.put(NuS_plugRunCmd,new Integer(NuI_plugRunCmd));
    }
}
