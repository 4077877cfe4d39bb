/*
 * Runs an embedded Jetty server with one servlet and one filter to check the response wrappers.
 * The servlet writes either text through the writer or bytes through the output stream, depending
 * on how the path ends. The filter passes a StringResponse or a byteResponse down the chain, reads
 * what was captured and writes it to the real response in brackets. On the theme path the filter
 * also wraps the request in a themeRequest, and the servlet prints the class of the theme operator
 * it finds in the session.
 */
package com.beldevio.mithra.utilities.jsp.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.beldevio.mithra.omni.theme.normalThemeOperator;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.EnumSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.Test;

public class wrapperFilterTest
{
    /**
     * The page writes its text; the filter catches it in the wrapped response and sends it on
     * inside brackets. A theme request puts the theme operator in the session the page reads.
     */
    @Test
    public void wrappersCaptureThePageInAFilterChain() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back from the first connector
        // after the server starts.
        Server server = new Server(0);
        // Sessions are enabled because the theme path reads an attribute from the session.
        ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.SESSIONS);
        ctx.addServlet(new ServletHolder(new HttpServlet()
        {
            protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
            {
                // The end of the path picks the case: chars and theme write characters, and any
                // other path writes bytes.
                if (req.getRequestURI().endsWith("chars"))
                    res.getWriter().print("page text");
                else if (req.getRequestURI().endsWith("theme"))
                    res.getWriter().print(req.getSession().getAttribute("__basicThemeOperator__").getClass().getSimpleName());
                else
                    res.getOutputStream().write("page bytes".getBytes("UTF-8"));
            }
        }), "/*");
        ctx.addFilter(new FilterHolder(new Filter()
        {
            public void init(FilterConfig cfg) {}
            public void destroy() {}
            public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException
            {
                HttpServletResponse hres = (HttpServletResponse) res;
                String body;
                String uri = ((HttpServletRequest) req).getRequestURI();
                if (uri.endsWith("chars") || uri.endsWith("theme"))
                {
                    StringResponse sres = new StringResponse(hres);
                    // Only the theme path wraps the request, so the servlet finds the theme
                    // operator in its session; the chars path passes the request on unchanged.
                    chain.doFilter(uri.endsWith("chars") ? req : new themeRequest((HttpServletRequest) req, new normalThemeOperator()), sres);
                    body = sres.getBuffer().toString();
                }
                else
                {
                    byteResponse bres = newByteResponse(hres);
                    chain.doFilter(req, bres);
                    // The wrapper is flushed before its array is read, so any bytes it still holds
                    // are in that array.
                    bres.flush();
                    body = new String(((byteResponseStream) bres.getOutputStream()).getByteArray(), "UTF-8");
                }
                // The captured body reaches the real response only here, so the client gets it
                // once, inside brackets.
                hres.getWriter().print("[" + body + "]");
            }
        }), "/*", EnumSet.of(DispatcherType.REQUEST));
        server.setHandler(ctx);
        try
        {
            server.start();
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            assertEquals("[page text]", get("http://127.0.0.1:" + port + "/chars"));
            assertEquals("[page bytes]", get("http://127.0.0.1:" + port + "/bytes"));
            assertEquals("[normalThemeOperator]", get("http://127.0.0.1:" + port + "/theme"));
        }
        finally
        {
            // The server is stopped even when an assertion fails, which frees its port and
            // threads.
            server.stop();
        }
    }

    /**
     * Turns any exception from the byteResponse constructor into a ServletException, so doFilter
     * can declare only its usual exceptions.
     */
    static byteResponse newByteResponse(HttpServletResponse res) throws ServletException
    {
        try
        {
            return new byteResponse(res, null);
        }
        catch (Exception exp)
        {
            throw new ServletException(exp);
        }
    }

    static String get(String url) throws IOException
    {
        try (InputStream is = new URL(url).openStream())
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            // With a non-empty buffer, read returns -1 only at the end of the stream and never 0,
            // so the loop copies everything.
            for (int n; (n = is.read(buf)) > 0;)
                bos.write(buf, 0, n);
            // The body is decoded as UTF-8, the same charset the servlet used for its bytes.
            return bos.toString("UTF-8");
        }
    }
}
