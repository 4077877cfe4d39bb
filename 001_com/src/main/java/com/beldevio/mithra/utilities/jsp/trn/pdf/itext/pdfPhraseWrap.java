package com.beldevio.mithra.utilities.jsp.trn.pdf.itext;

import com.beldevio.mithra.utilities.jsp.trn.intf.trnElementIntf;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;

/**
 * An iText Phrase that can sit in a docVector.
 */
public class pdfPhraseWrap extends Phrase implements trnElementIntf
{
    public pdfPhraseWrap(String str)
    {
        super(str);
    }
    public pdfPhraseWrap(String str, Font fnt)
    {
        super(str, fnt);
    }
}
