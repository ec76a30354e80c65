<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><body>
<x:isUserLogged>
<p>Signed in as <x:userAttribute property="Name"/> <x:userAttribute property="Surname"/> (<a href="../signin?signOut">sign out</a>)</p>
<x:isUserFromGroup groupName="admins"><p>You are an administrator.</p></x:isUserFromGroup>
<x:userHasFunction moduleName="news" functionName="write"><p>You may write news.</p></x:userHasFunction>
<x:userHasFunction moduleName="news" functionName="publish"><p>You may publish news.</p></x:userHasFunction>
<p>Admin menu:</p>
<c:set var="menu"><x:getMenuAdmin/></c:set>
<pre><c:out value="${menu}"/></pre>
</x:isUserLogged>
<p>Sign in (stand-in, no password) as <a href="../signin?userId=editor">editor</a> or <a href="../signin?userId=admin">admin</a>, then come back here.</p>
</body></html>
