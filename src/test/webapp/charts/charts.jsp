<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="items" dataSource="jdbc" orderBy="ID" query="select ID, NAME, PRICE from DS_ITEM"/>
[<wcomps:chart id="img" outputType="image" chartType="bar" dataset="items" colId="2" stateful="false">
<wcomps:overlay dataset="items" chartType="line"><wcomps:serie colId="0"/><wcomps:serie colId="2" seriesRange="2"/>
<wcomps:chartColors seriesColors="#FF0000,#00FF00"/><wcomps:chartStyle lineWidth="3"/></wcomps:overlay>
<wcomps:chartAttributes chartTitle="A&B"/><wcomps:chartLabel label="top" labelPosition="10,20"/><wcomps:chartLabel label="low" labelPosition="5,5"/>
<wcomps:chartRange range="100"/><wcomps:chartRange range="5"/>
</wcomps:chart>]
[<wcomps:chart id="plot" outputType="applet" width="400" height="300">
<wcomps:overlay dataset="items" chartType="plotter"><wcomps:serie colId="2" colIdYCoord="0"/></wcomps:overlay>
<wcomps:plotterRangeConf XUpperRange="80"/>
</wcomps:chart>]
[<wcomps:datasetChart dataset="items" labelColumn="NAME" valuesColumn="PRICE" height="200"
	servletUrl="${pageContext.request.contextPath}/ChartServlet" chartTitle="Prices"/>]
