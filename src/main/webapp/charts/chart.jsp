<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<html>
<head><title>Charts</title></head>
<body>
<h1>Columns of the database's tables</h1>
<%-- A JDBC dataset over the database's own column list: one row a table, with its number of
     columns. The images are drawn by /ChartServlet, a stand-in for the chart renderer (stubs/). --%>
<wcomps:dataSet id="columns" dataSource="jdbc" orderBy="TABLE_NAME"
	query="select TABLE_NAME, count(*) as COLUMN_COUNT from INFORMATION_SCHEMA.COLUMNS where TABLE_SCHEMA = ? group by TABLE_NAME">
	<wcomps:queryParam value="PUBLIC"/>
</wcomps:dataSet>
<%-- The chart tag: column 1 of the dataset as bars, rebuilt at each request --%>
<p><wcomps:chart id="columnsChart" outputType="image" chartType="bar" dataset="columns" colId="1" lifeCycle="request">
	<wcomps:chartColors seriesColors="#DC3912"/>
</wcomps:chart></p>
<%-- datasetChart: the labels and the values from two columns of the dataset --%>
<p><wcomps:datasetChart dataset="columns" labelColumn="TABLE_NAME" valuesColumn="COLUMN_COUNT" width="900"
	servletUrl="${pageContext.request.contextPath}/ChartServlet" chartTitle="Columns per table"/></p>
</body>
</html>
