<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="co" dataSource="jdbc" query="select * from DS_ITEM" pageNumber="2" resultsPerPage="2" orderBy="ID"><%@ include file="cond.jspf" %></wcomps:dataSet>
<wcomps:dataSet id="ho" dataSource="jdbc" query="select * from DS_ITEM"/>
<wcomps:dataTable dataset="co"><tr><wcomps:dataTableColHeader orderBy="NAME">co</wcomps:dataTableColHeader></tr>
<wcomps:dataTableRow omitTrTag="true">${row.NAME} </wcomps:dataTableRow></wcomps:dataTable>
<wcomps:dataTable dataset="ho"><tr><wcomps:dataTableColHeader orderBy="NAME">ho</wcomps:dataTableColHeader></tr></wcomps:dataTable>
