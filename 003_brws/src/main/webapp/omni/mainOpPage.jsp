<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8" %>
<%-- the page after sign-in: the user and its menu from the session; pageOperator sends a visitor who has not
	signed in to the sign-in page --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<%
boolean signedIn = pgop.init(config, request, response, true);
pgop.destroy();
if (!signedIn) return;
%>
<html><head><title>mithra</title></head><body>
<%= pgop.getMenuString() %>
<p><%= pgop.getArgOpr().getSessionStr("$mithra$_usrString") %> <%= pgop.getArgOpr().getSessionStr("$mithra$_dateString") %></p>
</body></html>
