<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8" import="com.beldevio.mithra.omni.portal.webMthPortaler" %>
<%-- the portal: the theme operator (parameter className, setting themeOprCls, else normalThemeOperator) lays out
	banner, body and footer around the main module (parameter module: #url, ~iframe-url or a class; setting portalMain) --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<%
if (!pgop.init(config, request, response, false)) return;
webMthPortaler portal = new webMthPortaler(pgop);
portal.initialize();
%>
<html><head><title><%= portal.getTitle() %></title><%= portal.getMisc() %></head>
<body <%= portal.getBodyArgument() %>>
<%= portal.getPortalBanner() %>
<%= portal.getContent() %>
<%= portal.getFootor() %>
</body></html>
<%
portal.finallize();
pgop.destroy();
%>
