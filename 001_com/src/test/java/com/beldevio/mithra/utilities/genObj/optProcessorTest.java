package com.beldevio.mithra.utilities.genObj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import org.junit.jupiter.api.Test;

public class optProcessorTest
{
    /**
     * Known marks take their values, an unknown one stays, and a mark left open is copied as is.
     */
    @Test
    public void fillsTheTemplateMarks() throws Exception
    {
        optProcessor opt = new optProcessor();
        opt.addArgu("title", "Orders");
        opt.addArgu("table", "tOrder");
        StringWriter out = new StringWriter();
        opt.procTemplateContent("<H1><!--title--></H1>\n<!--table-->:<!--kept-->\nend <!--open", out);
        assertEquals("<H1>Orders</H1>\r\ntOrder:<!--kept-->\r\nend <!--open\r\n\r\n", out.toString());
    }
}
