<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8"
	import="java.util.Map,com.beldevio.mithra.omni.jsp.visitResultSetInfoBean,com.beldevio.mithra.utilities.jsp.op.formListener" %>
<%-- the data-dictionary admin: a tDataDict record with its tDataDictDetail columns; the action buttons
	(create, drop or empty the table, free SQL, import, copy settings, default fields, back up, copy database,
	sync, module row, menu properties, link detail) run through visitResultSetInfoBean --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<%
if (!pgop.init(config, request, response, true)) return;
visitResultSetInfoBean dd = new visitResultSetInfoBean(pgop);
dd.setCommObject(pgop.getPageCollection(), pgop.getUserRight(), pgop.getConnection());
dd.procTblWithRequest(pgop.getUserRight(), pgop.getArgOpr());
Map cm = dd.getMstTblContent(pgop.getUserRight(), "tDataDict", "tDataDictDetail");
String body = formListener.genFullObjects(dd.getFormProcessor().getFormObject("tDataDict"), cm, "tdatadict",
	pgop.getModuleTitle(), false).toString();
pgop.destroy();
%>
<html><head><title>Data dictionary</title></head><body>
<%= body %>
</body></html>
