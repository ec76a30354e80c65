<%@ page isELIgnored="true" %>
<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb-1.2" %>
<x:isSessionValid errorPage="/users/user.jsp" redirectPage="/users/user.jsp">[valid]</x:isSessionValid>
<x:isUserFromGroup groupName="${param.g}">[in-group]</x:isUserFromGroup>
<x:userHasFunction moduleName="${param.m}" functionName="${param.f}">[granted]</x:userHasFunction>
[<x:userAttribute property="${param.p}"/>]
<x:getMenuAdmin modulesType="${param.t}"/>
<x:isWFStatus contentId="${param.c}" status="${param.s}">[wf]</x:isWFStatus>
<x:isSecure SSLCheck="false">[ssl-off]</x:isSecure>
<x:isInstance object="${pageContext.request}" type="javax.servlet.ServletRequest">[instance]</x:isInstance>
