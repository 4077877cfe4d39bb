<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.io.File,java.nio.file.Files,com.beldevio.mithra.omni.jsp.jspInitInformation,org.apache.commons.lang.StringEscapeUtils" %>
<%-- the data-dictionary page's 【編輯設定】: the settings file fn (found as jspInitInformation.procFileName finds the
	code's "$/..." files) in a text box, written back when saved --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<%
request.setCharacterEncoding("UTF-8");
if (!pgop.init(config, request, response, true)) return;
pgop.destroy();
String fn = null == request.getParameter("fn") ? "" : request.getParameter("fn");
File f = new File(jspInitInformation.procFileName(fn));
if (fn.length() > 0 && null != request.getParameter("content")) {
	f.getParentFile().mkdirs();
	Files.write(f.toPath(), request.getParameter("content").getBytes("UTF-8"));
}
String tit = null == request.getParameter("modTit") ? fn : request.getParameter("modTit");
String text = f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
%>
<html><head><title><%= StringEscapeUtils.escapeHtml(tit) %></title></head><body>
<form method="post" action="fEditFile.jsp">
<input type="hidden" name="fn" value="<%= StringEscapeUtils.escapeHtml(fn) %>"/> <%= StringEscapeUtils.escapeHtml(fn) %><br/>
<textarea name="content" rows="30" cols="70"><%= StringEscapeUtils.escapeHtml(text) %></textarea><br/>
<input type="submit" value="【儲存】"/>
</form>
</body></html>
