<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<% boolean list = request.getParameter("n") == null, xsl = request.getParameter("xsl") != null;
if (list && xsl) { %><x:GetCacheTag xslSource="/cache/cache.xsl"/><% } else if (list) { %><x:GetCacheTag/><% }
else if (xsl) { %><x:GetCacheDetailTag cacheName="${param.n}" xslSource="/cache/cache.xsl"/><% } else { %><x:GetCacheDetailTag cacheName="${param.n}"/><% } %>
