<%@ page isELIgnored="true" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<% pageContext.setAttribute("list", java.util.Arrays.asList("x", "y")); %>
<w:dataSet id="${'l12'}" dataSource="${list}"/>
l12=<w:dataTable dataset="${'l12'}" omitTableTag="true"><w:dataTableRow omitTrTag="true"><%= pageContext.getAttribute("row") %> </w:dataTableRow></w:dataTable>
