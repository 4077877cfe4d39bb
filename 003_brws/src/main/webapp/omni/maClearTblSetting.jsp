<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8" import="com.beldevio.mithra.omni.jsp.jspInitInformation" %>
<%-- maClearTblSetting.sv, the data-dictionary page's 【清除快取】: empties mithra's caches (the table settings read
	from the data dictionary), as the page's own buttons do after they change it --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<%
if (!pgop.init(config, request, response, true)) return;
pgop.destroy();
jspInitInformation.cleanAllCache();
%>
<html><head><title>mithra</title></head><body>快取已清除</body></html>
