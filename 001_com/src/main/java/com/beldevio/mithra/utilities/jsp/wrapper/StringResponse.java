package com.beldevio.mithra.utilities.jsp.wrapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * StringResponse is a response wrapper that captures the output written
 * to its writer in a string.
 */
public class StringResponse extends HttpServletResponseWrapper
{
    StringWriter writer = null;

    /**
     * Constructs a StringResponse object.
     */

    public StringResponse(HttpServletResponse response)
    {
        super(response);
        // All writers returned by getWriter share this StringWriter, so their output adds up in
        // one buffer that nothing passes to the wrapped response.
        writer = new StringWriter();
    }

    /**
     * This method overrides HttpServletResponseWrapper.flushBuffer() so that
     * the content of the response is not committed.
     */

    public void flushBuffer() throws IOException
    {
        // DO NOT commit the response
    }

    /**
     * Get a StringBuffer that contains all of the data written so far to this
     * writer.
     */

    public StringBuffer getBuffer()
    {
        // This is the live buffer, so later writes show up in it; getReader copies the text at the
        // time of the call.
        return writer.getBuffer();
    }



    /**
     * Get a Reader that contains all of the data written so far to this
     * writer.
     */
    public Reader getReader()
    {
        return new StringReader(writer.toString());
    }


    /**
     * This method overrides HttpServletResponseWrapper.getWriter.
     */

    public PrintWriter getWriter() throws IOException
    {
        // Each call makes a new PrintWriter, and all of them write into the same StringWriter.
        return new PrintWriter(writer, true);
    }
}
