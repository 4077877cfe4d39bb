/*
 * Root of a document tree that renders either as HTML text or as a PDF through iText. A PDF is
 * made in two steps. First an outputPDFStream overload creates the Document and PdfWriter. Then
 * processWrite wraps them in a pdfDocumentWrap, opens the document, has each child translate
 * itself into the wrapper, and closes it. The document, writer and wrapper fields are shared state
 * set in that order, so getPhrase, addEvent and pdfNewPage depend on which step has already run.
 */
package com.beldevio.mithra.utilities.jsp;

import com.beldevio.mithra.system.mthSysMsg;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnFontIntf;
import com.beldevio.mithra.utilities.jsp.trn.pdf.itext.pdfDocumentWrap;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPageEvent;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

public class docRoot extends docObject {
    Document document = null;

    pdfDocumentWrap pdocWrap = null;

    PdfWriter pdw = null;

    public docRoot(Object obj) {
        initialize(obj);
    }

    public docRoot(docObjectIntf son) {
        add(son);
    }

    public docRoot() {
    }

    public docBody addBody() {
        docBody body = new docBody();
        this.add(body);
        return (body);
    }

    /**
     * Has no effect until an outputPDFStream overload has created the writer. The first two
     * overloads also finish writing inside the call, so only the margin overload leaves room to
     * register an event before processWrite.
     */
    public void addEvent(PdfPageEvent event) throws Exception {
        if (null != pdw) {

            (pdw).setPageEvent(event);
        }
    }

    public trnObjectIntf getPhrase(Object obj, trnFontIntf fnt) {
        return getPhrase(obj.toString(), fnt);
    }

    /**
     * Before processWrite has built the wrapper, pdocWrap is null; the resulting exception is
     * caught and printed, and null is returned.
     */
    public trnObjectIntf getPhrase(String str, trnFontIntf fnt) {
        trnObjectIntf toIntf = null;
        try {

            toIntf = pdocWrap.getPhrase(str, fnt);

        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return (toIntf);
    }

    /**
     * The doc argument is not used; each child is translated against pdocWrap. A failing child,
     * including one that is not a docObject, is reported through mthSysMsg and skipped, so later
     * children still get written.
     */
    public trnObjectIntf getTransElement(trnDocIntf doc) {
        docObject dobj = null;
        for (int i = 0; i < elementSize(); i++) {
            try {
                docObject entry = (docObject) get(i);
                dobj = entry;
                if (null != dobj) {
                    pdocWrap.add(dobj.getTransElement(pdocWrap));
                }
            } catch (Exception exp) {
                mthSysMsg.addExceptionNotifyMessage(exp);
            }
        }
        return (pdocWrap);
    }

    /**
     * A docObject is added as a child as it is; anything else is added as the docString made from
     * its toString, so a null argument throws NullPointerException.
     */
    public void initialize(Object obj) {
        if (obj instanceof docObject) {
            this.add((docObject) obj);
        } else
            this.add(docObject.toDocString(obj.toString()));
    }

    public void outputPDFStream(OutputStream outStream) throws Exception {
        document = new Document();
        pdw = PdfWriter.getInstance(document, outStream);
        processWrite();

    }

    public void outputPDFStream(Rectangle pageSize, OutputStream outStream) throws Exception {
        document = new Document(pageSize);
        pdw = PdfWriter.getInstance(document, outStream);
        processWrite();

    }

    public void outputPDFStream(Rectangle pageSize, float marginLeft, float marginRight, float marginTop,
            float marginBottom, OutputStream outStream) throws Exception {
        // Only prepares the document and writer; writing is left to a later processWrite() call
        document = new Document(pageSize, marginLeft, marginRight, marginTop, marginBottom);
        pdw = PdfWriter.getInstance(document, outStream);

    }

    /**
     * Needs the document field set by an outputPDFStream overload first.
     */
    public void pdfNewPage() throws Exception {
        document.newPage();
    }

    public docObjectIntf procTranElementsAdd(docVector vtr, docObjectIntf obj, trnDocIntf doc) throws Exception {
        return null;
    }

    public void processWrite()
    {
        pdocWrap = new pdfDocumentWrap(document, pdw);

        // The document must be open before elements are added to it. Close runs even when
        // translation failed, because the exception is caught in between, so the stream still
        // receives a finished PDF.
        document.open();
        try {

            getTransElement(pdocWrap);

        } catch (Exception exp) {
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
        document.close();
    }

    /**
     * Output begins with a space and any misc argument text before the HTML tag, then each
     * non-null child's markup in order.
     */
    public String toString() {
        int len = this.elementSize();
        StringBuffer hstr = new StringBuffer(" ");
        if (null != getMiscArgString())
            hstr.append(getMiscArgString());
        hstr.append("<HTML>\n");
        for (int i = 0; i < len; i++) {
            Object obj = this.get(i);
            if (null != obj) {
                hstr.append(obj.toString());
            }

        }
        hstr.append("</HTML>\r\n");
        return (hstr.toString());
    }

}
