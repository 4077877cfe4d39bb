/*
 * Builds a page as a tree of document objects (a body, a heading, aligned text, an image, a table
 * with spanning cells and a form) and checks that it renders both as HTML and as PDF. The HTML
 * test searches the markup string for expected tags and attributes. The PDF test writes a file,
 * converts it to text with the pdftotext tool and checks the words and their layout. Two smaller
 * tests check that a head keeps an element added to it and that encodeStr URL-encodes text in the
 * platform charset.
 */
package com.beldevio.mithra.utilities.jsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.beldevio.mithra.utilities.jsp.trn.pdf.itext.pdfDocumentWrap;
import com.beldevio.mithra.utilities.jsp.trn.trnObjectIntf;
import com.beldevio.mithra.utilities.jsp.util.docOpr;
import com.beldevio.mithra.utilities.jsp.util.docVector;
import com.lowagie.text.Document;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class docRootTest
{
    @TempDir
    Path dir;

    /**
     * A page of a heading, aligned text in a font, an image, a table whose first row spans two
     * columns and two rows, and a form of a text field, a radio button, a check box, a text area and
     * buttons.
     */
    docRoot page() throws Exception
    {
        File png = dir.resolve("dot.png").toFile();
        // An 8-by-8 PNG is written to disk so the image element has a real file to load when the
        // PDF is made.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        docRoot root = new docRoot();
        docBody body = root.addBody();
        body.add(new h1("Monthly Report"));
        body.add(new center(new font("Arial", "SIZE=\"2\"", "Centered note")));
        body.add(new right(new docString("Right note")));
        body.add(new image(16, 16, 0, png.getAbsolutePath()));
        // The table has 3 columns: in the first row the wide cell takes two of them and the tall
        // cell takes the third, which it also holds in the next row, so the second row needs only
        // two cells.
        tblTable tbl = new tblTable(3);
        tblTR tr = tbl.addSon();
        tr.addSon(new docString("Wide cell")).setColSpan(2);
        tr.addSon(new docString("Tall cell")).setRowSpan(2);
        tr = tbl.addSon();
        tr.addSon(new docString("Left cell"));
        tr.addSon(new docString("Middle cell"));
        body.add(tbl);
        formForm frm = new formForm("qry", "POST", "find.sv", "");
        formInputObj txt = new formInputObj();
        txt.setName("who");
        txt.setType("TEXT");
        // The ampersand checks that attribute values are escaped in the HTML and come through as
        // plain text in the PDF.
        txt.setValue("Ann & Bob");
        formRadioObj radio = new formRadioObj();
        radio.setName("kind");
        formCheckObj check = new formCheckObj();
        check.setName("paid");
        formTextAreaObj area = new formTextAreaObj();
        area.setName("memo");
        area.setValue("Memo text");
        formSelectObj sel = new formSelectObj();
        sel.setName("town");
        // Options are given as label:value pairs separated by semicolons; setting the value S
        // marks South as selected, as the HTML check expects.
        sel.setSelectStr("North:N;South:S");
        sel.setValue("S");
        tblTable ftbl = new tblTable(2);
        ftbl.addSon(new docObject[]{new docString("Name field"), txt});
        ftbl.addSon(new docObject[]{new docString("Town field"), sel});
        ftbl.addSon(new docObject[]{radio, check});
        ftbl.addSon(new docObject[]{area, new formSubmitButton("go", "Send")});
        ftbl.addSingleSon(new formResetButton("undo", "Clear"));
        frm.add(ftbl);
        body.add(frm);
        return root;
    }

    @Test
    public void rendersHtml() throws Exception
    {
        // toString renders the whole tree as one HTML string.
        String html = page().toString();
        assertTrue(html.contains("<H1>Monthly Report</H1>"), html);
        // Attributes are matched with their exact spacing, so any change to the spaces the
        // renderer writes breaks these matches.
        assertTrue(html.contains("<DIV ALIGN=\"center\" ><Font  face=\"Arial\"  SIZE=\"2\">Centered note</Font>"), html);
        assertTrue(html.contains("COLSPAN=\"2\"") && html.contains("ROWSPAN=\"2\""), html);
        assertTrue(html.contains("<FORM  ACTION=\"find.sv\" METHOD=\"POST\""), html);
        for (String s : new String[]{"TYPE=\"TEXT\" id=\"who\"", "VALUE=\"Ann &amp; Bob\"", "TYPE=\"radio\" id=\"kind\"",
            "TYPE=\"checkbox\" id=\"paid\"", "NAME=\"memo\"", ">Memo text</TEXTAREA>", "TYPE=\"SUBMIT\"  NAME=\"go\"", "TYPE=\"RESET\"", "<OPTION  VALUE=\"S\"  SELECTED  >South</OPTION>"})
        {
            assertTrue(html.contains(s), s + " in " + html);
        }
    }

    @Test
    public void writesPdf() throws Exception
    {
        File pdf = dir.resolve("page.pdf").toFile();
        try (OutputStream os = new FileOutputStream(pdf))
        {
            docRoot root = page();
            // The docNewPage between the two bodies puts the last body on a new page, which
            // pdftotext marks with a form feed.
            root.add(new docNewPage());
            root.add(new docBody(new docString("Last page")));
            // The try block closes the file after this call, before pdftotext reads it.
            root.outputPDFStream(os);
        }
        File txt = dir.resolve("page.txt").toFile();
        // Needs pdftotext on the path; the -layout option keeps a table row's cells on one line,
        // so rows can be matched as lines.
        new ProcessBuilder("pdftotext", "-layout", pdf.getPath(), txt.getPath()).inheritIO().start().waitFor();
        String text = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
        for (String s : new String[]{"Monthly Report", "Centered note", "Right note", "Wide cell", "Tall cell", "Left cell", "Middle cell", "Name field", "Town field", "Ann & Bob", "Memo text", "Send", "Clear"})
        {
            assertTrue(text.contains(s), s + " in " + text);
        }
        // the first row's cell spans two columns, so the second row starts on a line of its own
        assertTrue(text.matches("(?s).*\\n *Left cell +Middle cell *\\n.*"), text);
        // a page break between bodies starts a new page
        assertTrue(text.indexOf('\f') > text.indexOf("Clear") && text.indexOf('\f') < text.indexOf("Last page"), text);
    }

    @Test
    public void aHeadHoldsAndTranslatesATranslatedElementOnce() throws Exception
    {
        // The wrapper is built over an empty iText Document, with null as its second argument,
        // only to create a phrase.
        pdfDocumentWrap doc = new pdfDocumentWrap(new Document(), null);
        trnObjectIntf title = doc.getPhrase("Title", null);
        docHead head = new docHead();
        head.add(title);
        assertTrue(head.contains(title));
        // The head turns into a docVector of one element, so the added phrase is neither lost nor
        // doubled.
        assertEquals(1, ((docVector) head.getTransElement(doc)).elementSize());
    }

    @Test
    public void encodeStrWritesEveryCharInThePlatformEncoding() throws Exception
    {
        String text = "Caf\u00e9 \u4e2d";
        String cs = Charset.defaultCharset().name();
        // The expected text is the input after a round trip through the default charset, so
        // characters that charset cannot encode are compared as their replacements; URL-decoding
        // the output must give the same string.
        assertEquals(new String(text.getBytes(cs), cs), URLDecoder.decode(docOpr.encodeStr(text.toCharArray()), cs));
    }
}
