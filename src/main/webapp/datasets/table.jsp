<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<html>
<head><title>Datasets</title></head>
<body>
<h1>Tables of the database</h1>
<%-- A JDBC dataset over the database's own table list, 10 rows a page; a click on a column
     header orders by it, a second click reverses the order. --%>
<wcomps:dataSet id="tables" dataSource="jdbc" resultsPerPage="10" orderBy="TABLE_NAME"
	query="select TABLE_SCHEMA, TABLE_NAME, TABLE_TYPE from INFORMATION_SCHEMA.TABLES"/>
<wcomps:dataTable dataset="tables" border="1">
	<tr>
		<wcomps:dataTableColHeader orderBy="TABLE_SCHEMA">Schema</wcomps:dataTableColHeader>
		<wcomps:dataTableColHeader orderBy="TABLE_NAME">Name</wcomps:dataTableColHeader>
		<wcomps:dataTableColHeader orderBy="TABLE_TYPE">Type</wcomps:dataTableColHeader>
	</tr>
	<wcomps:dataTableRow evenRowStyle="background:#eee">
		<td>${row.TABLE_SCHEMA}</td><td>${row.TABLE_NAME}</td><td>${row.TABLE_TYPE}</td>
	</wcomps:dataTableRow>
</wcomps:dataTable>
<p>
	<wcomps:firstPageNavigation dataset="tables">First</wcomps:firstPageNavigation>
	<wcomps:previousPageNavigation dataset="tables">Previous</wcomps:previousPageNavigation>
	Page ${tables.currentPage} of ${tables.availablePages}
	<wcomps:nextPageNavigation dataset="tables">Next</wcomps:nextPageNavigation>
	<wcomps:lastPageNavigation dataset="tables">Last</wcomps:lastPageNavigation>
</p>
</body>
</html>
