<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8"
	import="java.util.Map,com.beldevio.mithra.omni.jsp.visitCarInfoBean,com.beldevio.mithra.omni.jsp.tableOprInfo,com.beldevio.mithra.utilities.jsp.op.formListener" %>
<%-- one record of the table mstTbl (kept in the session) with its detail rows, through visitCarInfoBean's form
	compoundor and processor, as the one-record page does with visitUniTblInfoBean --%>
<jsp:useBean id="pgop" scope="page" class="com.beldevio.mithra.omni.jsp.op.pageOperator"/>
<%
if (!pgop.init(config, request, response, true)) return;
String tbl = request.getParameter("mstTbl");
if (null != tbl && tbl.trim().length() > 0) session.setAttribute("carInfo.mstTbl", tbl.trim().toLowerCase());
tbl = (String) session.getAttribute("carInfo.mstTbl");
String body = "";
if (null != tbl) {
	visitCarInfoBean car = new visitCarInfoBean(pgop);
	car.setCommObject(pgop.getPageCollection(), pgop.getUserRight(), pgop.getConnection());
	tableOprInfo ti = new tableOprInfo(pgop, car, tbl);
	ti.setOperatorFormURL(request.getContextPath() + "/omni/fCarInfo.jsp");
	car.getFormProcessor().procMstTblWithRequest(pgop.getUserRight(), pgop.getArgOpr(), ti.getQueryObject());
	Map cm = car.getFormCompoundor().getMstTblContent(pgop.getUserRight(), ti, false);
	body = formListener.genFullObjects(ti.getFormObject(), cm, tbl, pgop.getModuleTitle(), false).toString();
}
pgop.destroy();
%>
<html><head><title>Car info</title></head><body>
<%= body %>
</body></html>
