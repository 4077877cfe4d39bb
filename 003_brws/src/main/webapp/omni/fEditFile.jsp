<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8"
	import="java.io.File,java.nio.file.Files,com.beldevio.mithra.omni.jsp.jspInitInformation,org.apache.commons.lang.StringEscapeUtils" %>
<%-- the data-dictionary page's 【編輯設定】: the settings file fn (found as jspInitInformation.procFileName finds the
	code's "$/..." files) in a text box, written back when saved --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<%
if (!pgop.init(config, request, response, true)) return;
String fn = pgop.getArgOpr().getRequest("fn"), tit = pgop.getArgOpr().getRequest("modTit");
String content = null == request.getParameter("content") ? null : pgop.getArgOpr().getRequest("content");
pgop.destroy();
File f = new File(jspInitInformation.procFileName(fn));
if (fn.length() > 0 && null != content) {
	f.getParentFile().mkdirs();
	Files.write(f.toPath(), content.getBytes("UTF-8"));
}
if (tit.length() <= 0) tit = fn;
String text = f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
%>
<html><head><title><%= StringEscapeUtils.escapeHtml(tit) %></title></head><body>
<form method="post" action="fEditFile.jsp">
<input type="hidden" name="fn" value="<%= StringEscapeUtils.escapeHtml(fn) %>"/> <%= StringEscapeUtils.escapeHtml(fn) %><br/>
<textarea name="content" rows="30" cols="70"><%= StringEscapeUtils.escapeHtml(text) %></textarea><br/>
<input type="submit" value="【儲存】"/>
</form>
</body></html>
