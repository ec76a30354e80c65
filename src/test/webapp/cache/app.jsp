<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<x:applicationCache name="${param.n}" key="${param.k}">[<%= System.nanoTime() %>]</x:applicationCache>
<x:applicationCache name="${param.n}" key="${param.k}-life" cacheLifeTime="1">(<%= System.nanoTime() %>)</x:applicationCache>
<x:applicationCache name="${param.n}" key="${param.k}-on" expiresOn="${param.on}">{<%= System.nanoTime() %>}</x:applicationCache>
