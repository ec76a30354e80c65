<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<% session.setAttribute("LOGGED_USER", new com.raltetix.xweb.users.RootUser()); %>
<x:userHasFunction moduleName="polls" functionName="delete">granted</x:userHasFunction>
<x:isUserLogged>logged</x:isUserLogged>
<x:getMenuAdmin/>
