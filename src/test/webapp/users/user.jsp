<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
[<x:isUserLogged>logged <x:userAttribute property="Name"/></x:isUserLogged>]
<x:isUserFromGroup groupName="${param.g}">in-group</x:isUserFromGroup>
<x:userHasFunction moduleName="${param.m}" functionName="${param.f}">granted</x:userHasFunction>
