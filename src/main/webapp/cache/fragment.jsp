<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<html><body>
<p>Page rendered at <%= new java.util.Date() %></p>
<x:applicationCache name="example" key="fragment" cacheLifeTime="5"><p>Fragment rendered at <%= new java.util.Date() %>, cached for 5 minutes</p></x:applicationCache>
<p><a href="report.jsp">Cache report</a></p>
</body></html>
