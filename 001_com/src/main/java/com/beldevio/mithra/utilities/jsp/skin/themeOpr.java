package com.beldevio.mithra.utilities.jsp.skin;

import com.beldevio.mithra.omni.jsp.op.pageOperator;
import com.beldevio.mithra.utilities.jsp.wrapper.byteResponse;
import com.beldevio.mithra.utilities.jsp.wrapper.byteResponseStream;

import javax.servlet.http.HttpServletRequest;

/**
 * Skin helpers: runs a page of the war (a JSP of a theme module) and keeps its output.
 */
public class themeOpr {
	/**
	 * Includes the page url into out, with reqObj as the request when it is one (else the
	 * page's request); the last argument is not used.
	 */
	public static void outURL(pageOperator pgop, byteResponseStream out, String url, Object reqObj, int flag)
			throws Exception {
		HttpServletRequest req = reqObj instanceof HttpServletRequest ? (HttpServletRequest) reqObj : pgop.getRequest();
		byteResponse resp = new byteResponse(pgop.getResponse(), out);
		req.getRequestDispatcher(url).include(req, resp);
		// a page that closed its writer (optProcessor.procTemplateContent) has already flushed it into out
		if (false == out.closed()) resp.flushBuffer();
	}
}
