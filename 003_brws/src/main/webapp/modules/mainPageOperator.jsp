<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8"
	import="com.beldevio.mithra.omni.theme.baseModule,com.beldevio.mithra.omni.theme.normalThemeOperator" %>
<%-- a theme's page layout, included by its procTable: the theme operator and the main module from the session --%>
<%
Object t = session.getAttribute("__basicThemeOperator__");
if (t instanceof normalThemeOperator) {
	out.print(((normalThemeOperator) t).__procTable((baseModule) session.getAttribute("__mainModule__")));
}
%>
