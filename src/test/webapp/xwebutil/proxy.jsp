<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
<% if (request.getParameter("probe") != null) { %>[<%= System.getProperty("http.proxyHost") %>]<% } else { %><xweb:include url="${pageContext.request.requestURL}?probe=y"
	proxyHostname="${pageContext.request.serverName}" proxyPort="${pageContext.request.serverPort}"/><% } %>
