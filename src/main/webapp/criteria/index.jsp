<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="criteria" uri="http://www.raltetix.com/tags/criteria" %>
<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<html>
<head><title>Criteria datasets and polls</title></head>
<body>
<h1>Users</h1>
<%-- A criteria dataset over the mapped users whose name contains the text of the form (in any
     case), one row a page; a click on a column header orders by it. --%>
<form>Name contains <input name="name" value="${fn:escapeXml(param.name)}"/> <input type="submit" value="Search"/></form>
<criteria:criteria id="users" currentClass="com.raltetix.xweb.users.LoggedUser" resultsPerPage="1" orderBy="name">
	<criteria:like propertyName="name" value="${param.name}" type="contains"/>
</criteria:criteria>
<wcomps:dataTable dataset="users" border="1">
	<tr><wcomps:dataTableColHeader orderBy="id">Id</wcomps:dataTableColHeader><wcomps:dataTableColHeader orderBy="name">Name</wcomps:dataTableColHeader></tr>
	<wcomps:dataTableRow><td>${row.id}</td><td>${fn:escapeXml(row.name)} ${fn:escapeXml(row.surname)}</td></wcomps:dataTableRow>
</wcomps:dataTable>
<p><wcomps:previousPageNavigation dataset="users">Previous</wcomps:previousPageNavigation>
	User ${users.currentRow} of ${users.availableRows}
	<wcomps:nextPageNavigation dataset="users">Next</wcomps:nextPageNavigation></p>

<h1>Polls</h1>
<%-- Votes of each poll: the polls left joined to their voters, grouped by poll. --%>
<criteria:criteria id="votes" currentClass="com.raltetix.xweb.hibernateentities.messages.Poll" orderBy="id">
	<criteria:createAlias associationPath="usersThatVoted" name="voter" joinType="LEFT_JOIN"/>
	<criteria:group propertyName="id"/><criteria:count propertyName="voter.elements"/>
</criteria:criteria>
<ul><wcomps:dataTable dataset="votes" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true"><li>Poll ${row[0]}: ${row[1]} votes</li></wcomps:dataTableRow></wcomps:dataTable></ul>
<%-- The polls the signed-in user voted in, and those left to vote in (none without a user). --%>
<wcomps:dataSet id="voted" query="from Poll p" orderBy="id">
	<wcomps:datasetFilter><xweb:pollFilter checkVoted="true" contentAlias="p"/></wcomps:datasetFilter>
</wcomps:dataSet>
<wcomps:dataSet id="toVote" query="from Poll p" orderBy="id">
	<wcomps:datasetFilter><xweb:pollFilter checkVoted="false" contentAlias="p"/></wcomps:datasetFilter>
</wcomps:dataSet>
<p>You voted in polls: <wcomps:dataTable dataset="voted" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.id} </wcomps:dataTableRow></wcomps:dataTable></p>
<p>You have not voted in polls: <wcomps:dataTable dataset="toVote" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.id} </wcomps:dataTableRow></wcomps:dataTable></p>
<p>Sign in (stand-in, no password) as <a href="../signin?userId=editor">editor</a> or <a href="../signin?userId=admin">admin</a>,
	or <a href="../signin?signOut">sign out</a>, then come back here.</p>
</body>
</html>
