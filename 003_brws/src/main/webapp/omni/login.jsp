<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8" import="com.beldevio.mithra.omni.jsp.visitLoginBean" %>
<%-- mithra's sign-in: the account and password, or a login XML for a login plug-in, checked by visitLoginBean --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<jsp:useBean id="login" scope="page" class="com.beldevio.mithra.omni.jsp.visitLoginBean"/>
<%
request.setCharacterEncoding("Big5");
boolean failed = false;
if (pgop.init(config, request, response, false) && "POST".equals(request.getMethod())) {
	login.setConnObject(pgop.getConnection());
	login.setName(null == request.getParameter("name") ? "" : request.getParameter("name"));
	login.setPasswd(null == request.getParameter("password") ? "" : request.getParameter("password"));
	failed = !login.authByRequest(pgop, request.getParameter("loginXml"));
	if (!failed) {
		String to = login.getSuccessfulUrl();
		response.sendRedirect(null == to || to.trim().length() <= 0 ? visitLoginBean.defaultSuccessfulForward : to);
	}
}
pgop.destroy();
if (response.isCommitted()) return;
%>
<html><head><title>Sign in</title></head><body>
<form method="post" action="login.jsp">
帳號 <input name="name"/> 密碼 <input type="password" name="password"/> <input type="submit" value="登入"/>
</form>
<% if (failed) { %><p>登入失敗 <%= login.getStatus() %></p><% } %>
</body></html>
