/*
 * Translates docObject trees into iText elements and writes them into an open Document. add walks
 * its input recursively: vectors and cells are flattened, iText elements go straight to the
 * document, and docObjects are asked for their translation. That translation calls back into this
 * wrapper's factory methods for paragraphs, phrases, tables, cells, rows and images. Most nested
 * classes extend the matching iText class, so what those factories return is itself an Element.
 * The row is instead a docVector, which add flattens into its cells.
 */
package com.beldevio.mithra.utilities.jsp.trn.pdf.itext;

import com.beldevio.mithra.utilities.jsp.docObject;
import com.beldevio.mithra.utilities.jsp.docObjectIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnDocIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnImageIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnParagraphIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableElementIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableIntf;
import com.beldevio.mithra.utilities.jsp.trn.intf.trnTableRowIntf;
import com.beldevio.mithra.utilities.jsp.trn.trnElementVector;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Row;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;

import java.util.Iterator;

/**
 * Translates docObjects into iText 2.1.7 elements and adds them to an open Document. Each element
 * class extends its iText class, so it can also be handed to iText as it is.
 */
public class pdfDocumentWrap implements trnDocIntf
{
    Document document = null;
    PdfWriter writer = null;

    public pdfDocumentWrap(Document doc, PdfWriter pdw)
    {
        document = doc;
        writer = pdw;
    }
    /**
     * Vectors are added element by element, a cell out of its table by its contents and a
     * docObject by its translation. Null and other values are skipped.
     */
    public void add(Object obj) throws Exception
    {
        if(obj instanceof docVector)
        {
            docVector vtr = (docVector)obj;
            for(int i=0;i<vtr.elementSize();i++)
            {
                add(vtr.get(i));
            }
        }
        else if(obj instanceof Cell)
        {
            // Cell is tested before Element because a Cell is itself an iText Element; this branch
            // adds the cell's contents one by one instead of the cell.
            for(Iterator it=((Cell)obj).getElements();it.hasNext();)
            {
                add(it.next());
            }
        }
        else if(obj instanceof Element)
        {
            // Paragraphs, phrases, tables and images built by this wrapper land here, since each
            // extends an iText element.
            document.add((Element)obj);
        }
        else if(obj instanceof docObject)
        {
            // The translation may itself be a vector, a cell or null; recursing handles each case,
            // and null fails every test and is skipped.
            add(((docObject)obj).getTransElement(this));
        }
    }
    public trnImageIntf getImage(String src) throws Exception
    {
        // Image.getInstance loads the image from src, a URL or file name; pdfImage copies it so
        // that it also implements trnImageIntf.
        return new pdfImage(Image.getInstance(src));
    }
    public trnParagraphIntf getParagraph()
    {
        return new pdfParagraph();
    }
    public Object getParagraph(String str)
    {
        pdfParagraph par = new pdfParagraph();
        // pdfParagraph.add accepts Strings, so the returned paragraph already holds str.
        par.add(str);
        return par;
    }
    public docObjectIntf getPhrase(String str)
    {
        return new pdfPhraseWrap(str);
    }
    public trnObjectIntf getPhrase(String str, Object fnt)
    {
        // Any fnt that is not an iText Font, including null, gives a phrase in the default font.
        return (fnt instanceof Font)?new pdfPhraseWrap(str,(Font)fnt):new pdfPhraseWrap(str);
    }
    public trnTableIntf getTable(int cols) throws Exception
    {
        return new pdfTable(cols);
    }
    public trnTableElementIntf getTableElement()
    {
        return new pdfCell();
    }
    public trnTableRowIntf getTableRow()
    {
        return new pdfRow();
    }
    public void newPage()
    {
        document.newPage();
    }

    /**
     * A table cell that also records whether it is meant to be empty; emptyFlag is only stored
     * here, for callers to read.
     */
    static class pdfCell extends Cell implements trnTableElementIntf, trnElementIntf
    {
        boolean emptyFlag = false;
        public boolean getEmptyFlag()
        {
            return emptyFlag;
        }
        public void setColSpan(int val)
        {
            setColspan(val);
        }
        public void setEmptyFlag(boolean flag)
        {
            emptyFlag = flag;
        }
        /**
         * Vectors are unpacked recursively, so a vector holding two phrases adds two elements to
         * the cell, in order.
         */
        public void setValue(Object val) throws Exception
        {
            if(val instanceof docVector)
            {
                for(int i=0;i<((docVector)val).elementSize();i++)
                {
                    setValue(((docVector)val).get(i));
                }
            }
            else if(val instanceof Table && 1==((Table)val).getColumns())
            {
                // iText's Table.addCell puts a cell holding just a table in place of that table,
                // spans lost, so the contents of a one-column table come in one by one instead (a
                // row holding a table inserted in place of its cell gives that table).
                for(Iterator it=((Table)val).iterator();it.hasNext();)
                {
                    Object cell = ((Row)it.next()).getCell(0);
                    // A row's cell may be a Cell, whose elements are passed on, or another object
                    // such as a nested table, which is passed on by itself.
                    for(Iterator els=(cell instanceof Cell)?((Cell)cell).getElements():java.util.Collections.singletonList(cell).iterator();els.hasNext();)
                    {
                        setValue(els.next());
                    }
                }
            }
            else if(val instanceof Element)
            {
                // Any other iText element, including a table of several columns, is added to the
                // cell as it is.
                addElement((Element)val);
            }
            else if(null!=val)
            {
                // Values that are not elements become text phrases through toString; null adds
                // nothing.
                addElement(new pdfPhraseWrap(val.toString()));
            }
        }
    }

    /**
     * Wraps a loaded image so that it is both an iText Image and a trnImageIntf; the scaling
     * methods come from Image.
     */
    static class pdfImage extends Image implements trnImageIntf, trnElementIntf
    {
        pdfImage(Image img)
        {
            super(img);
        }
    }

    static class pdfParagraph extends Paragraph implements trnParagraphIntf, trnElementIntf
    {
        public boolean add(Object obj)
        {
            if(obj instanceof docVector)
            {
                for(int i=0;i<((docVector)obj).elementSize();i++)
                {
                    add(((docVector)obj).get(i));
                }
                // True is returned for a vector even if some of its elements were rejected.
                return true;
            }
            // Only Elements and Strings reach Paragraph.add; anything else, including null,
            // returns false and is dropped.
            return (obj instanceof Element || obj instanceof String) && super.add(obj);
        }
        public void setFontSize(float size)
        {
            // Replaces the paragraph font with bold Helvetica of that size; strings added later
            // take this font, which is why paragraphDoc sets it before the children are added.
            setFont(new Font(Font.HELVETICA, size, Font.BOLD));
        }
    }

    /**
     * A row is only a vector of cells, not an iText Row; when it is added to the document, it is
     * flattened into its cells' contents.
     */
    static class pdfRow extends trnElementVector implements trnTableRowIntf
    {
        public void addTableElement(trnTableElementIntf cell)
        {
            add(cell);
        }
    }

    static class pdfTable extends Table implements trnTableIntf, trnElementIntf
    {
        pdfTable(int cols) throws BadElementException
        {
            super(cols);
        }
        public void addElement(trnTableElementIntf cell)
        {
            // The cell must be an iText Cell; the pdfCell that getTableElement returns is one.
            addCell((Cell)cell);
        }
        /**
         * Table's constructor calls this with BOX and then sets the width to 1.
         */
        public void setBorder(int wid)
        {
            // A positive width gives a box border of that width, and zero or less removes it:
            // setBorder(2) draws a 2-unit box, while setBorder(0) draws none.
            super.setBorder(0<wid?BOX:NO_BORDER);
            setBorderWidth(wid);
        }
        public void setCellPadding(int val)
        {
            setPadding(val);
        }
        public void setCellWidth(int val)
        {
            setSpacing(val);
        }
        public void setTableWidths(float[] wids) throws DocumentException
        {
            // Widths are relative: {1, 3} on two columns gives the first a quarter and the second
            // three quarters.
            setWidths(wids);
        }
        public void setWidthPercentage(int percent)
        {
            // Table.setWidth takes a percentage of the available width, so 100 fills it.
            setWidth(percent);
        }
    }
}
