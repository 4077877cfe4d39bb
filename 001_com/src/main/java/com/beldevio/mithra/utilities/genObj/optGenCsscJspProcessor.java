/*
 * Copies template files through the inherited placeholder substitution into generated locations:
 * Java sources go into a source root with one subdirectory per package segment, and pages go into
 * a JSP directory. checkDirectoryByPackage builds and creates the package path, and both
 * procTemplateCode and programExists rely on it. Every supplied path first passes through
 * jspInitInformation.procFileName. setSourceDirectory and setJspDirectory must run before the
 * other methods, because both fields start null and new File(null) throws. Substituted values come
 * from the pairs registered on the inherited map with addArgu or addCmtPair.
 */
package com.beldevio.mithra.utilities.genObj;

import com.beldevio.mithra.omni.jsp.jspInitInformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class optGenCsscJspProcessor extends optProcessor
{
    /**
     * Walks the package string split on dots, so "a.b" yields srcDirect/a/b, and each level that
     * does not exist yet is created with mkdir. Returns null when the source root is not an
     * existing directory.
     */
    public File checkDirectoryByPackage(String str_pkg)
    {
        File file_tmp = new File(getSourceDirectory());
        if(true==file_tmp.isDirectory())
        {
            StringTokenizer strTk = new StringTokenizer(str_pkg,".");
            while(strTk.hasMoreTokens())
            {
                String name = strTk.nextToken();
                File file_tmp2 = new File(file_tmp,name);
                if(false==file_tmp2.exists())
                {
                    file_tmp2.mkdir();
                }
                file_tmp = null;
                file_tmp= file_tmp2;
            }            
            return file_tmp;
        }
        else
        {
            file_tmp = null;
            return file_tmp;
        }    
    }
    public void genProcsesRelatedJavaCode() 
    {        
    }
    public String getCharacterSet()
    {
        return characterSet;
    }
    public String getJspDirectory()
    {
        return jspDiect;
    }
    public String getSourceDirectory()
    {
        return srcDirect;
    }
    /**
     * Returns false and writes nothing when the package directory could not be resolved. Otherwise
     * the output file dstFile is placed inside that directory.
     */
    public boolean procTemplateCode(String str_pkg,String src_file,String dstFile) throws Exception
    {
        boolean flag = false;
        
        File file_tmp = checkDirectoryByPackage(jspInitInformation.procFileName(str_pkg));
        src_file = jspInitInformation.procFileName(src_file);
        if(null!=file_tmp && true==file_tmp.isDirectory())
        {
            procTemplateFile(new File(src_file),new File(file_tmp,dstFile));
            flag = true;
        }
        
        return flag;
    }
    public void procTemplateFile(String src_file,String dst_file) throws Exception
    {
        src_file = jspInitInformation.procFileName(src_file);
        dst_file = jspInitInformation.procFileName(dst_file);
        procTemplateFile(new File(src_file),new File(dst_file));
    }
    /**
     * The output is opened only after the input opened, so a missing source leaves no empty
     * destination behind. The writer uses the platform default encoding, not characterSet. The
     * finally block closes both streams even if processing throws.
     */
    public void procTemplateFile(File src_file, File dst_file) throws Exception
    {
        FileInputStream fis = new FileInputStream(src_file);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(dst_file);
            OutputStreamWriter writer = new OutputStreamWriter(fos);
            super.procTemplateContent(fis,writer);
        }
        finally
        {
            fis.close();
            if(null!=fos)
            {
                fos.close();
            }
        }
    }
    /**
     * A destination that starts with "$" after trimming is expanded as a whole path by
     * procFileName. Any other name is resolved inside the JSP directory; the untrimmed name is
     * used there.
     */
    public void procTemplateJsp(String src_file,String dst_file) throws Exception
    {
        src_file = jspInitInformation.procFileName(src_file);
        File jspDir = new File(getJspDirectory());
        File dst = null;
        if(dst_file.trim().startsWith("$"))
        {
            dst = new File(jspInitInformation.procFileName(dst_file));
        }
        else
        {
            dst = new File(jspDir,dst_file);
        }
        procTemplateFile(new File(src_file),dst);
    }
    /**
     * True only if the named file exists in the package directory, and any exception during the
     * lookup gives false. Resolving the package also creates its missing directories as a side
     * effect.
     */
    public boolean programExists(String key_str,String pgrm_core_name) 
    {
        boolean retFlag = true;
        try
        {
            File classDir = checkDirectoryByPackage(jspInitInformation.procFileName(key_str));
            File classFile = new File(classDir,pgrm_core_name);
            retFlag = classFile.exists();
        }
        catch(Exception exp)
        {
            retFlag = false;
        }
        
        return retFlag;
    }
    public void setCharacterSet(String set)
    {
        characterSet=set;
    }
    public void setJspDirectory(String filename) throws Exception
    {
        jspDiect = jspInitInformation.procFileName(filename);
    }
    public void setSourceDirectory(String filename) throws Exception
    {
        srcDirect = jspInitInformation.procFileName(filename);
    }
    String jspDiect = null;
    String srcDirect = null;
    /**
     * Hides optProcessor's field of the same name, so this class's setter and getter never touch
     * the superclass value.
     */
    String characterSet = "utf8";
}
