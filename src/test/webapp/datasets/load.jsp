<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
cur=[<wcomps:displayProperty property="ds1.row"/>]
<wcomps:loadComponents compName="ds1"/>
[<wcomps:dataTable dataset="ds1" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.NAME} </wcomps:dataTableRow></wcomps:dataTable>]
