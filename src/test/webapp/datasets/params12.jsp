<%@ page isELIgnored="true" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<w:dataSet id="qp12" dataSource="jdbc" query="select * from DS_ITEM where PRICE >= ?">
<w:queryParam value="${param.min}">0</w:queryParam>
</w:dataSet>
[<w:dataTable dataset="${'qp12'}" omitTableTag="true"><w:dataTableRow omitTrTag="true"><%= ((java.util.Map) pageContext.getAttribute("row")).get("NAME") %> </w:dataTableRow></w:dataTable>]
