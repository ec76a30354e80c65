<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
<%-- The page utility tags; ?show=y shows the profiler's statistics table, ?query=... fills the search form. --%>
<% pageContext.setAttribute("show_profiler", request.getParameter("show") != null);
	session.setAttribute("greeting", "hello from the session");
	pageContext.setAttribute("reader", new java.io.StringReader("<text read from a Reader>")); %>
<html><body>
<xweb:profilerTag tagName="page">
<h2>searchComponent</h2>
<xweb:searchComponent action="tags.jsp" submitLabel="Search"/>
getParam query: <xweb:getParam name="query"/>, session: <xweb:getParam name="greeting" scope="session"/>

<h2>useBean (its body runs when the bean is made, once a session)</h2>
<xweb:useBean id="visits" classname="java.util.ArrayList" scope="session">new bean</xweb:useBean>

<h2>printReader, showSource, showErrorTag</h2>
<xweb:printReader value="\${reader}"/>
<xweb:showSource><b>bold</b></xweb:showSource>
<xweb:showErrorTag errorCode="404" errorMsg="Not found"/><br>
<xweb:showErrorTag errorCode="500" errorMsg="Server error">Error ${errorCode}: ${errMsg}</xweb:showErrorTag>

<h2>sleep, include, evaluateURL</h2>
<xweb:profilerTag tagName="nap"><xweb:sleep sleepTime="200"/></xweb:profilerTag>
<xweb:showSource><xweb:include url="${pageContext.request.scheme}://${pageContext.request.serverName}:${pageContext.request.serverPort}${pageContext.request.contextPath}/xml/sample.xml"/></xweb:showSource>
<xweb:evaluateURL/>anchor: ${anchor}
<xweb:analyzeTagUse>counted and shown</xweb:analyzeTagUse><xweb:errorTracking/>
</xweb:profilerTag>

<h2>profilerTag report</h2>
<xweb:showSource><xweb:profilerTag tagName="report" report="true"/></xweb:showSource>
</body></html>
