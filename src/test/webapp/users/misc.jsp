<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<x:isSecure>[secure]</x:isSecure>
<x:isInstance object="${param}" type="java.util.Map">[map]</x:isInstance>
<x:isInstance object="${param.none}" type="java.lang.Object">[null]</x:isInstance>
<x:isSessionFromCookie>[cookie]</x:isSessionFromCookie>
<x:isSessionFromURL>[url]</x:isSessionFromURL>
