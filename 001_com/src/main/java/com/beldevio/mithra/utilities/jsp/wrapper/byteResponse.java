/*
 * Routes all output of a wrapped servlet response into a single ServletOutputStream: the one
 * passed in, or a new in-memory byteResponseStream when none is given. Both getWriter and
 * getOutputStream draw on that stream, and finishResponse flushes the writer before closing it.
 */
package com.beldevio.mithra.utilities.jsp.wrapper;

import com.beldevio.mithra.system.mthSysMsg;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * byteResponse is a response wrapper that sends all output to the given
 * stream, or to a new <code>byteResponseStream</code> if none is given.
 */
public class byteResponse extends HttpServletResponseWrapper
{
    PrintWriter prnter;
    ServletOutputStream srvos = null;


    /**
     * Constructs a byteResponse object.
     */
    public byteResponse(HttpServletResponse response, ServletOutputStream os) throws Exception
    {
        super(response);

        prnter = null;
        // A null stream selects an in-memory byteResponseStream, so the output is kept in memory
        // rather than going to the wrapped response's stream.
        if (null == os)
        {
            srvos = new byteResponseStream();
        }
        else
        {
            srvos = os;
        }
        // Because the writer wraps srvos, text and raw bytes land in the same stream; autoflush
        // applies only to println-style calls.
        prnter = new PrintWriter( srvos , true);
    }

    public ServletOutputStream createOutputStream()
    throws IOException
    {
        return srvos;
    }

    public void finishResponse()
    {
        try
        {
            // The writer goes first so its buffered text reaches srvos before the stream closes.
            prnter.flush();
            srvos.close();
        }catch(IOException e){}

    }

    public void flush()
    {
        try
        {
            prnter.flush();
            srvos.flush();
        }
        catch(Exception exp)
        {
            // Failures are reported through mthSysMsg instead of being thrown to the caller.
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
    }

    public void flushBuffer()
    throws IOException
    {
        srvos.flush();
        prnter.flush();
    }

    public ServletOutputStream getOutputStream()
    throws IOException
    {
        return srvos;
    }

    public PrintWriter getWriter()
    throws IOException
    {
        return prnter;
    }

}
