package com.beldevio.mithra.utilities.jsp.wrapper;

import com.beldevio.mithra.omni.theme.baseThemeOperator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * themeRequest is a request wrapper that saves the basic theme
 * operator in the session.
 * @see com.beldevio.mithra.omni.theme.baseThemeOperator
 */
public class themeRequest extends HttpServletRequestWrapper
{
    baseThemeOperator bThemeOpr = null;

    /**
     * Constructs a <code>themeRequest</code> object.
     */

    public themeRequest(HttpServletRequest req, baseThemeOperator bto)
    {
        super(req);
        bThemeOpr = bto;
        // getSession() creates a session when none exists. Readers must use this exact key, and a
        // null bto removes the attribute.
        getSession().setAttribute("__basicThemeOperator__",bto);
    }
}
