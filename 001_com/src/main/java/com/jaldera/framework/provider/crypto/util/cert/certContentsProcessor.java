/*
 * Holds the ordered list of certPathProcessor entries read from one XML description (root
 * attributes cn and subject, one entry per "content" child) and checks a PEM certificate against
 * them. verifyCert parses the certificate and checks its dates. It then tries each entry in order
 * until one verifies the chain, optionally asks that entry for a CRL check, and reports the
 * outcome as a numeric code and message in the icArguStore. fetchCRL and getIssuerCertificate walk
 * the same list. The backing Vector eleVtr is also exposed through Vector-like wrappers, most of
 * them synchronized.
 */
package com.jaldera.framework.provider.crypto.util.cert;

import com.beldevio.mithra.system.util.sysPrint;
import com.beldevio.mithra.utilities.xml.xmPathGroups;
import com.beldevio.mithra.utilities.xml.xmlWrapper;
import com.jaldera.base.icArguStore;
import com.jaldera.framework.provider.crypto.util.utilCryptoProviderIntf;
import com.jaldera.framework.provider.exception.methodNotFund;
import org.bouncycastle.jce.X509Principal;
import com.jaldera.jce.provider.JDKX509CertificateFactory;
import org.bouncycastle.jce.provider.X509CertificateObject;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

public class certContentsProcessor implements utilCryptoProviderIntf {
    /**
     * cn and subject are set only by the constructor from the root element's attributes and stay
     * null when an attribute is absent.
     */
    String     cn = null;
    String     subject = null;
    /**
     * Parsed form of subject; stays null when subject is absent.
     */
    X509Principal subjectObj = null;
    public String getCn(){ return cn;}
    public String getSubject(){ return subject;}
    public X509Principal getSubjectObject(){ return subjectObj;}
    /**
     * After fetchCRL this holds the flag of the last non-null entry visited, not a combination of
     * all entries: with A ready and B not ready, it ends false.
     */
    public boolean isCrlReady = false;

    /**
     * Forwards forceFlag to each entry in list order, skipping null slots.
     */
    public void fetchCRL(boolean forceFlag){
        for(int i=0;i<getSize();i++){
            certPathProcessor cproc = (certPathProcessor)get(i);
            if(null == cproc ) continue;
            cproc.fetchCRL(forceFlag);
            isCrlReady = cproc.isCrlReady;
        }
    }

    /**
     * 驗證憑證相關資訊<br>
     * 依照iarg.iArgu的傳回值, 有不同的意義<br>
     *            0 : 驗證正確<br>
     *         8011 : 憑證已過期<br>
     *         8012 : 憑證尚未生效<br>
     *         8020 : 憑證已撤銷<br>
     *         8045 : 錯誤的憑證格式<br>
     *         8202 : 憑證鏈結構不完整, 無法驗證憑證有效性<br>
     *       262147 : CRL 無法下載
     *
     */
    public boolean verifyCert(String pemCrt,Date date,boolean verifyCRL,icArguStore iarg){
        // retval starts false so every early return below reports failure.
        boolean    retval = false;
        int        ret = 0;
        X509CertificateObject crt = null;

        // pemCrt.getBytes() runs inside the try, so a null or unparsable pemCrt ends here with
        // code 8045; the bytes use the platform default charset.
        try{
            crt = (X509CertificateObject) JDKX509CertificateFactory.readPEMCertificate(new ByteArrayInputStream(pemCrt.getBytes()));
        }catch(Exception exp){
            iarg.iArgu = 8045;
            iarg.appendMessage("錯誤的憑證格式");
            sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
            sysPrint.debugPrint(exp,5);
            return retval;
        }
        // A date before notBefore gives 8012 and a date after notAfter gives 8011, each with the
        // bound date in the message.
        try{
            crt.checkValidity(date);
            // Presetting 8202 means an empty list skips the loop and the call ends with code 8202
            // and false.
            ret = 8202;
            retval = false;
        }catch(CertificateExpiredException eExpired){
            iarg.iArgu = 8011;
            iarg.appendMessage("憑證過期 : "+crt.getNotAfter().toString());
            sysPrint.debugPrint("憑證過期 : "+crt.getNotAfter().toString());
            return retval;
        }catch(CertificateNotYetValidException eNotValid){
            iarg.iArgu = 8012;
            iarg.appendMessage("憑證未生效 : "+crt.getNotBefore().toString());
            sysPrint.debugPrint("憑證未生效 : "+crt.getNotBefore().toString());
            return retval;
        }

        // An entry whose chain check fails records 8202 and the loop moves on; the first entry
        // that passes decides the result, and the loop stops whatever the CRL step returns.
        for(int i=0;i<getSize();i++){
            certPathProcessor cpp = (certPathProcessor)get(i);
            cpp.getPemCertValue();

            if( !cpp.verifyCert(pemCrt,iarg) ){
                ret = 8202;
                continue;
            }
            ret = 0;
            // Without a CRL check, a passing chain ends with code 0 and true.
            if( !verifyCRL ){
                retval = true;
                break;
            }
            try{
                retval = false;
                ret = cpp.verifyCRL(pemCrt,iarg);
            }catch(Exception e ){
                ret = 8202;
                break;
            }

            // Mapping of verifyCRL's result: 0 means valid, a negative value becomes 262147 (CRL
            // not downloadable), a positive value becomes 8020 (revoked); for example -1 gives
            // 262147 and false.
            if(ret == 0){
                retval = true;
            }else if(ret < 0){
                ret = 262147;
            }else{
                ret = 8020;
            }
            break;
        }
        // The final code always overwrites iArgu; codes not listed in the switch add no message.
        iarg.iArgu = ret;
        switch(ret){
            case    0: iarg.appendMessage("憑證鏈結構正確");break;
            case 8020: iarg.appendMessage("憑證已撤銷");break;
            case 8045: iarg.appendMessage("錯誤的憑證格式");break;
            case 8202: iarg.appendMessage("憑證鏈結構不完整, 無法驗證憑證有效性");break;
            case 262147: iarg.appendMessage("CRL 無法下載");break;
            default: break;
        }
        return retval;
    }


    protected static sysPrint outable = new sysPrint();
    /**
     * cpObject is the pool that built this object; xpg is handed to each certPathProcessor created
     * in the constructor.
     */
    certPathPoolVerifier cpObject = null;
    xmPathGroups         xpg      = null;

    /**
     * Any exception stops construction quietly and keeps the entries added so far; a subject that
     * X509Principal cannot parse throws before any "content" child is read, leaving an empty list.
     */
    public certContentsProcessor(xmlWrapper xwo,certPathPoolVerifier cpObject,xmPathGroups xpg){
        super();
        try{
            this.cpObject = cpObject;
            this.xpg = xpg;
            int i=0;
            certPathProcessor cpp = null;

            sysPrint.cDebugPrintln(9,"xwo = "+xwo.toString());

            Element rootEle = xwo.getDoc().getRootElement();
            Attribute att;

            if(null !=  (att = rootEle.getAttribute("cn"))){
                cn = att.getValue();
            }
            if(null !=  (att = rootEle.getAttribute("subject"))){
                subject = att.getValue();
                sysPrint.cDebugPrintln(8,"processing...subject:"+subject);
                subjectObj = new X509Principal(subject);
            }

            Element ele;
            // Children are added in document order, which is the order verifyCert and
            // getIssuerCertificate try them.
            List chnd = rootEle.getChildren("content");
            for(i=0;i<chnd.size();i++){
                ele = (Element)chnd.get(i);
                cpp = new certPathProcessor(ele,xpg);
                add(cpp);
            }

        }catch(Exception exp){
            sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
            sysPrint.debugPrint(exp,5);
        }
    }


    /**
     * Backing store for every list method and loop here; Vector's own methods lock the vector, so
     * the unsynchronized wrappers still lock per call.
     */
    Vector eleVtr = new Vector();

    public synchronized boolean isEmpty(){ return eleVtr.isEmpty();}

    public Enumeration elements(){ return eleVtr.elements();}

    public boolean contains(String elem){ return eleVtr.contains(elem);}

    public int indexOf(certPathProcessor elem){ return eleVtr.indexOf(elem);}

    public synchronized int indexOf(certPathProcessor elem, int index){ return eleVtr.indexOf(elem, index); };

    public synchronized int lastIndexOf(certPathProcessor elem){ return eleVtr.lastIndexOf(elem); };

    public synchronized int lastIndexOf(certPathProcessor elem, int index){ return eleVtr.lastIndexOf(elem, index); };

    public synchronized certPathProcessor elementAt(int index){ return (certPathProcessor)eleVtr.elementAt(index); };

    public synchronized certPathProcessor firstElement(){ return (certPathProcessor)eleVtr.firstElement(); };

    public synchronized certPathProcessor lastElement(){ return (certPathProcessor)eleVtr.lastElement(); };

    public synchronized void setElementAt(certPathProcessor obj, int index){ eleVtr.setElementAt(obj, index); };

    public synchronized void removeElementAt(int index){ eleVtr.removeElementAt(index);};

    public synchronized void insertElementAt(certPathProcessor obj, int index){ eleVtr.insertElementAt(obj, index);};

    public synchronized void addElement(certPathProcessor obj){ eleVtr.addElement(obj);};

    public synchronized boolean removeElement(certPathProcessor obj){ return eleVtr.removeElement(obj);};

    public synchronized void removeAllElements(){ eleVtr.removeAllElements();};

    /**
     * Copies into a fresh array typed as certPathProcessor[].
     */
    public synchronized certPathProcessor[] toArray(){
        Object[] objs = eleVtr.toArray();
        certPathProcessor[] dobjs = new certPathProcessor[objs.length];
        System.arraycopy(objs,0,dobjs,0,dobjs.length);
        return dobjs;
    };

    /**
     * If a is larger than the list, Vector writes null just after the last element and returns a,
     * so the copy has a.length slots: two entries with an array of length 5 give a length-5 result
     * whose slot 2 is null and slots 3 and 4 keep a's old values.
     */
    public synchronized certPathProcessor[] toArray(certPathProcessor[] a){
        Object[] objs = eleVtr.toArray(a);
        certPathProcessor[] dobjs = new certPathProcessor[objs.length];
        System.arraycopy(objs,0,dobjs,0,dobjs.length);
        return dobjs;
    };


    public synchronized certPathProcessor get(int index){    return (certPathProcessor) eleVtr.get(index);    }

    public synchronized certPathProcessor set(int index, certPathProcessor element){    return (certPathProcessor) eleVtr.set(index, element);    }

    public synchronized boolean add(certPathProcessor o){	return eleVtr.add(o);    }

    public boolean remove(certPathProcessor o){    return eleVtr.remove(o); }

    public void add(int index, certPathProcessor element){	      eleVtr.add(index, element);    }

    public synchronized certPathProcessor remove(int index){	return (certPathProcessor) eleVtr.remove(index);    }

    public void clear() {    eleVtr.clear();    }

    public synchronized int elementSize(){return eleVtr.size();};

    public synchronized boolean containsAll(Collection c) {	return eleVtr.containsAll(c);   }

    /**
     * Objects that are not certPathProcessor are skipped; the result is true when at least one was
     * added.
     */
    public synchronized boolean addAll(Collection c){
        Object[] objs = c.toArray();
        boolean flag = false;
        for(int i=0;i<objs.length;i++){
            if(! (objs[i] instanceof certPathProcessor)) continue;
            if( eleVtr.add(objs[i]) ) flag = true;
        }
        return flag;
    }

    /**
     * Removes one occurrence per matching object in c and skips all other types.
     */
    public synchronized boolean removeAll(Collection c){
        Object[] objs = c.toArray();
        boolean flag = false;
        for(int i=0;i<objs.length;i++){
            if(! (objs[i] instanceof certPathProcessor)) continue;
            if( eleVtr.remove(objs[i]) ) flag = true;
        }
        return flag;
    };

    /**
     * Inserting from the end of c at a fixed index keeps c's order: [x,y] at index 1 of [a,b]
     * gives [a,x,y,b]. The result is true whatever is inserted.
     */
    public synchronized boolean addAll(int index, Collection c){
        boolean flag = true;
        Object[] objs = c.toArray();
        for(int i=objs.length-1;i>=0;i--){
            if(! (objs[i] instanceof certPathProcessor)) continue;
            eleVtr.add(index,objs[i]);
        }
        return flag;
    }

    /**
     * One line per entry, using each entry's own toString.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<elementSize();i++){
        	sb.append(get(i).toString()+"\n");
        }
        return sb.toString();
    }

    /**
     * 依照各負責的 Provider ，傳回其 Alias 名稱
     */
    public String getAlias(){ return "com.jaldera.framework.provider.crypto.util.cert.";}

    /**
     *  以XML字串傳入Provider建構時的設定
     */
    public void onConstructMethod(String argXml){}

    public void addArgu(String argName,Object obj){}

    /**
     * 判斷是否有指定方法
     */
    public boolean hasMethod(String mthName)       throws methodNotFund{ return false; }

    int errCode = 0;
    public void setErrorCode(int code){ errCode = code;}
    public int  getErrorCode(){ return errCode;}

    String errMsg = "";
    public void setErrorMessage(String msg){ errMsg = msg;}

    /**
     * Both code and country_code are ignored; the result is whatever setErrorMessage last stored,
     * "" by default.
     */
    public String getErrorMessageByCode(int code,int country_code){ return errMsg; }
    public String getErrorMessage(int country_code){ return getErrorMessageByCode(getErrorCode(),country_code);}
    public String getErrorMessage(){ return getErrorMessageByCode(getErrorCode(),-1);}

    /**
     * Returns null for any function name and arguments.
     */
    public Object run(String funName,Map args){

        return null;
    }
    /**
     *  設定 Provider 執行之環境變數，其儲存結構為 Argument Maps
     */
    public void setArgu(String argName, Object argVal){
        argMap.put(argName,argVal);
    }

    /**
     * 取得目前設定的 argMap
     */
    public Object getArgu(String argName){
        return argMap.get(argName);
    }

    /**
     * Count used by fetchCRL, verifyCert and getIssuerCertificate; same as elementSize but not
     * synchronized.
     */
    public int getSize(){ return eleVtr.size();}
    /**
     * Returns the certificate of the first entry whose public key verifies cert's signature, or
     * null when none does or the list is empty. A failed verify, or an entry without a
     * certificate, is swallowed and the next entry is tried.
     */
    public X509Certificate getIssuerCertificate(X509Certificate cert){
      X509Certificate ret = null;
      try{
        int i=0;
        while( i<getSize() ){
          certPathProcessor cpp = get(i);
          X509Certificate caCert = cpp.getX509Certificate();
          try{
            cert.verify(caCert.getPublicKey());
            ret = caCert;
            break;
          }catch(Exception exp){}
          i++;
        }
      }catch(Exception exp){}
      return ret;
    }


}
