package com.beldevio.mithra.utilities.jsp.wrapper;

import com.beldevio.mithra.system.mthSysMsg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 * byteResponseStream is a servlet output stream that collects everything
 * written to it in a byte array.
 */
public class byteResponseStream extends ServletOutputStream
{
    /**
     * ByteArrayOutputStream.close has no effect, so the data stays readable through getByteArray
     * and toString after close.
     */
    ByteArrayOutputStream bos = null;

    protected  boolean closed = false;
    protected ServletOutputStream output = null;

    public byteResponseStream() throws IOException
    {
        bos = new ByteArrayOutputStream();
    }

    /**
     * Closes the stream. Closing it a second time throws an IOException.
     */

    public void close() throws IOException
    {
        // The closed flag guards only close and flush; the write and print methods never check it
        // and still append after close.
        if (closed)
            throw new IOException("This output stream has already been closed");

        bos.close();
        closed = true;
    }

    /**
     * Return the value of the closed property.
     * @return boolean true if the output stream is closed.
     */

    public boolean closed()
    {
        return closed;
    }

    /**
     * Flushes the buffer; throws an IOException if the stream is closed.
     */

    public void flush() throws IOException
    {
        if (closed)
            throw new IOException("Cannot flush a closed output stream");

        bos.flush();
    }

    /**
     * Returns the content of the byteOutputStream as a byte array.
     * @return the byte array containing the data that was written to the outputstream
     */

    public byte[] getByteArray()
    {
        // Returns a copy, so later writes do not change an array already returned.
        return bos.toByteArray();
    }

    /**
     * Overrides the print method, to output the string to the buffer.
     *
     * @param s the string to print.
     */

    public void print(String s)
    {
        // A null s throws NullPointerException here, while println(null) writes "null" and CRLF.
        // Bytes use the platform default charset.
        writeb(s.getBytes());
    }

    /**
     * Overrides the print method, to output the long to the buffer.
     *
     * @param l the long to print.
     */

    public void print(long l)
    {
        // Numbers are written as their decimal text, e.g. print(-7) adds the bytes of "-7".
        writeb(new StringBuffer().append("").append(l).toString().getBytes());
    }

    /**
     * Overrides the print method, to output the int to the buffer.
     *
     * @param i the int to print.
     */

    public void print(int i)
    {
        writeb(new StringBuffer().append("").append(i).toString().getBytes());
    }

    /**
     * Overrides the print method, to output the float to the buffer.
     *
     * @param f the float to print.
     */

    public void print(float f)
    {
        writeb(new StringBuffer().append("").append(f).toString().getBytes());
    }

    /**
     * Overrides the print method, to output the double to the buffer.
     *
     * @param d the double to print.
     */

    public void print(double d)
    {
        writeb(new StringBuffer().append("").append(d).toString().getBytes());
    }

    /**
     * Overrides the print method, to output the char to the buffer.
     *
     * @param c the char to print.
     */

    public void print(char c)
    {
        writeb(new StringBuffer().append("").append(c).toString().getBytes());
    }

    /**
     * Overrides the print method, to output the boolean to the buffer.
     *
     * @param b the boolean to print.
     */
    public void print(boolean b)
    {
        writeb(new StringBuffer().append("").append(b).toString().getBytes());
    }


    /**
     * Overrides the println method, to output the string and a CRLF to the buffer.
     *
     * @param s the string to print.
     */

    public void println(String s)
    {
        // Lines end with CRLF ("\r\n") on every platform.
        writeb(new StringBuffer().append("").append(s).append("\r\n").toString().getBytes());
    }

    /**
     * Overrides the println method, to output the long and a CRLF to the buffer.
     *
     * @param l the long to print.
     */

    public void println(long l)
    {
        writeb(new StringBuffer().append("").append(l).append("\r\n").toString().getBytes());
    }

    /**
     * Overrides the println method, to output the int and a CRLF to the buffer.
     *
     * @param i the int to print.
     */

    public void println(int i)
    {
        writeb(new StringBuffer().append("").append(i).append("\r\n").toString().getBytes());
    }

    /**
     * Overrides the println method, to output the float and a CRLF to the buffer.
     *
     * @param f the float to print.
     */

    public void println(float f)
    {
        writeb(new StringBuffer().append("").append(f).append("\r\n").toString().getBytes());
    }

    /**
     * Overrides the println method, to output the double and a CRLF to the buffer.
     *
     * @param d the double to print.
     */

    public void println(double d)
    {
        writeb(new StringBuffer().append("").append(d).append("\r\n").toString().getBytes());
    }

    /**
     * Overrides the println method, to output the char and a CRLF to the buffer.
     *
     * @param c the char to print.
     */

    public void println(char c)
    {
        writeb(new StringBuffer().append("").append(c).append("\r\n").toString().getBytes());
    }

    /**
     * Overrides the println method, to output the boolean and a CRLF to the buffer.
     *
     * @param b the boolean to print.
     */

    public void println(boolean b)
    {
        writeb(new StringBuffer().append("").append(b).append("\r\n").toString().getBytes());
    }

    /**
     * Writes a CRLF new line
     */

    public void println()
    {
        writeb("\r\n".getBytes());
    }

    public void reset()
    {
        // Discards the collected bytes but leaves the closed flag as it is.
        bos.reset();
    }


    protected void setBuffer(int threshold)
    {
    }
    public String toString()
    {
        // Decodes the bytes with the platform default charset.
        return bos.toString();
    }
    public void write(byte b[], int off, int len) throws IOException
    {
        bos.write(b, off, len);
    }

    public void write(byte[] b) throws IOException
    {
        // Writes the whole array; a null b throws NullPointerException.
        bos.write(b,0,b.length);
    }

    public void write(int b) throws IOException
    {
        bos.write(b);
    }
    /**
     * IOException and other failures are reported through mthSysMsg instead of thrown, so print
     * and println never throw.
     */
    public void writeb(byte[] b)
    {
        try{
            bos.write(b);
        }catch(Exception exp){
            mthSysMsg.addExceptionNotifyMessage(exp);
        }
    }
}
