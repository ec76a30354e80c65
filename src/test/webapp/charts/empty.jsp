<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="none" dataSource="jdbc" query="select ID, NAME, PRICE from DS_ITEM where ID < 0"/>
[<wcomps:chart id="empty" outputType="image" chartType="${param.type}" dataset="none" colId="2" stateful="false"/>]
