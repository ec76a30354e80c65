<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><script>document.cookie = "screensize=" + screen.width + "x" + screen.height + "; path=/";</script></head><body>
<c:set var="visit"><x:tracking printInfo="true"/></c:set>
<p>This page is tracked. Your visit so far:</p>
<pre><c:out value="${visit}"/></pre>
<p><a href="index.jsp?again">Track this page again</a> or see the <a href="stats.jsp">statistics</a>.</p>
</body></html>
