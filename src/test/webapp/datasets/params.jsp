<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="qp" dataSource="jdbc" query="select * from DS_ITEM where PRICE >= ? and PRICE <= ?">
<wcomps:queryParam value="${param.min}">0</wcomps:queryParam>
<wcomps:queryParam defaultValue="100">${param.max}</wcomps:queryParam>
</wcomps:dataSet>
[<wcomps:dataTable dataset="qp" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.NAME} </wcomps:dataTableRow></wcomps:dataTable>]
