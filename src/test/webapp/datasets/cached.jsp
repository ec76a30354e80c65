<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="cd" dataSource="jdbc" query="select * from DS_ITEM" cacheLifeTime="1h" resultsPerPage="3" pageNumber="2"/>
[<wcomps:dataTable dataset="cd" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.NAME} </wcomps:dataTableRow></wcomps:dataTable>]
