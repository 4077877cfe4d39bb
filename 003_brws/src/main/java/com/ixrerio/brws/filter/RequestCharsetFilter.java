package com.ixrerio.brws.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * mithra's pages (web.xml: /omni/*) are sent in Big5, so a browser posts their forms and follows their links in
 * Big5; mithra's arguOperator expects each field as ISO-8859-1 characters, one a byte, and reads them back as Big5.
 * This hands form fields and, through Jetty's request attribute, query fields over that way.
 */
public class RequestCharsetFilter implements Filter {

	@Override
	public void init(FilterConfig config) {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
		if (request.getCharacterEncoding() == null) {
			request.setCharacterEncoding("ISO-8859-1");
		}
		request.setAttribute("org.eclipse.jetty.server.Request.queryEncoding", "ISO-8859-1");
		chain.doFilter(request, response);
	}

	@Override
	public void destroy() {
	}
}
