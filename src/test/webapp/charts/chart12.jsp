<%@ page isELIgnored="true" %>
<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<wcomps:dataSet id="items" dataSource="jdbc" orderBy="ID" query="select ID, NAME, PRICE from DS_ITEM"/>
<wcomps:chart id="c12" outputType="image" stateful="false">
<wcomps:overlay dataset="${param.ds}" chartType="bar"><wcomps:serie colId="2"/></wcomps:overlay>
</wcomps:chart>
