<%@ page isELIgnored="true" %><%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb-1.2" %>
<x:applicationCache name="${param.n}" key="${param.k}" cacheLifeTime="2">[<%= System.nanoTime() %>]</x:applicationCache>
<x:sessionCache name="${param.n}" key="${param.k}">(<%= System.nanoTime() %>)</x:sessionCache>
<x:GetCacheTag xslSource="${param.xsl}"/>
<x:GetCacheDetailTag cacheName="${param.n}"/>
