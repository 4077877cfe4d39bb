package com.jaldera.framework.net.mail;

import com.beldevio.mithra.system.util.sysPrint;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * A plain text mail sent through an SMTP host ("host" or "host:port"; the default port is 25).
 * The To address may hold several addresses separated by commas.
 */
public class jMail {
    Properties props = new Properties();
    String smtpHost = null, to = null, from = null, subject = "", message = "", encoding = "UTF-8";

    /**
     * argu: extra javax.mail session properties, or null.
     */
    public jMail(Object argu){
        if( argu instanceof Properties ) props.putAll((Properties)argu);
    }

    public void setSmtpHostName(String host){ smtpHost = host; }
    public void setToAddress(String addr){ to = addr; }
    public void setFromAddress(String addr){ from = addr; }
    public void setMailSubject(String s){ subject = s; }
    public void setMailMessage(String s){ message = s; }
    public void setFileEncodingType(String enc){ encoding = enc; }

    /**
     * Returns false when the mail could not be sent; the cause is logged.
     */
    public boolean send(){
        try{
            Properties p = new Properties();
            p.putAll(props);
            int i = smtpHost.lastIndexOf(':');
            p.put("mail.smtp.host", i < 0 ? smtpHost : smtpHost.substring(0,i));
            if( i >= 0 ) p.put("mail.smtp.port", smtpHost.substring(i+1));
            MimeMessage msg = new MimeMessage(Session.getInstance(p, null));
            if( null != from ) msg.setFrom(new InternetAddress(from));
            msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            msg.setSubject(subject, encoding);
            msg.setText(message, encoding);
            msg.setSentDate(new Date());
            Transport.send(msg);
            return true;
        }catch(Exception exp){
            sysPrint.cDebugPrintln(exp.getLocalizedMessage(),0);
            sysPrint.debugPrint(exp,5);
            return false;
        }
    }
}
