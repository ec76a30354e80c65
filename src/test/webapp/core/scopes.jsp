<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<% request.setAttribute("x", "REQ"); %>
<w:container id="sc"><w:div id="x">IN</w:div></w:container>
after=${requestScope.x};
