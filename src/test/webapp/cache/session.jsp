<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<x:sessionCache name="s" key="k">[<%= System.nanoTime() %>]</x:sessionCache>
