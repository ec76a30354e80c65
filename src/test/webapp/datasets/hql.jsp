<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="h" query="from Item where price > ?" resultsPerPage="2" orderBy="name DESC">
<wcomps:queryParam value="15"/>
<wcomps:datasetFilter><wcomps:lessThanFilterCondition fieldName="price" value="60"/></wcomps:datasetFilter>
</wcomps:dataSet>
[<wcomps:dataTable dataset="h" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.name} </wcomps:dataTableRow></wcomps:dataTable>] of ${h.availableRows}
