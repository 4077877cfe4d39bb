<%-- the print link of mithra's record and list pages: sends the browser on to its url parameter, the page's print
	address (rptr/rptMstrBldr.rpt or rptr/rptDetlBldr.rpt, which write the page as a PDF) --%>
<% response.sendRedirect(request.getParameter("url")); %>
