<%@ page contentType="text/html; charset=Big5" pageEncoding="UTF-8" %>
<%-- the weather of a city (weatherModule's dialog): the city's reference page, framed --%>
<%
String city = request.getParameter("city");
city = null == city ? "" : city.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
%>
<html><head><title>Weather</title></head><body>
<iframe src='<%= city %>' width='100%' height='260' frameborder='0'></iframe>
</body></html>
