<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<x:isWFStatus contentId="${param.c}" status="APPROVED" dataSourceName="${param.ds}">approved</x:isWFStatus>
