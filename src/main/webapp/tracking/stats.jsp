<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body>
<c:set var="general"><x:generalTrackingStats/></c:set>
<c:set var="month"><x:monthVisits month="${param.month}"/></c:set>
<p>All the visits:</p>
<pre><c:out value="${general}"/></pre>
<p>The visits of the month (<a href="stats.jsp?month=2025-01">another month</a>, as yyyy-MM):</p>
<pre><c:out value="${month}"/></pre>
<p>Back to the <a href="index.jsp">tracked page</a>.</p>
</body></html>
