<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<x:isSessionValid errorPage="/users/user.jsp" redirectPage="/users/user.jsp?r=1">valid</x:isSessionValid>
