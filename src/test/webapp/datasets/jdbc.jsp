<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="ds1" dataSource="jdbc" query="select * from DS_ITEM where PRICE >= ?" resultsPerPage="3">
<wcomps:queryParam value="${param.min}" defaultValue="0"/>
</wcomps:dataSet>
<wcomps:dataTable dataset="ds1">
<tr><wcomps:dataTableColHeader orderBy="NAME">Name<wcomps:ascOrdering>^</wcomps:ascOrdering><wcomps:descOrdering>v</wcomps:descOrdering></wcomps:dataTableColHeader></tr>
<wcomps:dataTableRow evenRowClass="even" oddRowClass="odd" selRowClass="sel"><td>${rowNumber}/${absoluteRowNumber}:${row.NAME}<wcomps:clobPrinter clob="${row.DOC}"/></td></wcomps:dataTableRow>
<tr><td><wcomps:firstPageNavigation>First</wcomps:firstPageNavigation>
<wcomps:previousPageNavigation>Prev</wcomps:previousPageNavigation>
<wcomps:nextPageNavigation><wcomps:conditionTrue>Next</wcomps:conditionTrue><wcomps:conditionFalse>no next</wcomps:conditionFalse></wcomps:nextPageNavigation>
<wcomps:lastPageNavigation>Last</wcomps:lastPageNavigation></td></tr>
</wcomps:dataTable>
sum=<wcomps:sumField dataset="ds1" column="PRICE"/>
