<%@ page isELIgnored="true" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<w:loadComponents compName="${'d12'}"/>loaded=<%= pageContext.getAttribute("d12") != null %>
<w:dataSet id="d12" dataSource="${'jdbc'}" query="select * from DS_ITEM where PRICE < ?" resultsPerPage="${2}" orderBy="PRICE">
<w:queryParam value="${param.max}" defaultValue="${60}"/>
<w:datasetFilter orMode="${false}"><w:equalFilterCondition fieldName="NAME" value="${param.name}"/><w:isNullFilterCondition fieldName="${'NOTE'}" notMode="${false}"/></w:datasetFilter>
</w:dataSet>
<w:dataTable dataset="${'d12'}"><tr><w:dataTableColHeader orderBy="${'PRICE'}">P<w:ascOrdering>^</w:ascOrdering></w:dataTableColHeader></tr>
<w:dataTableRow oddRowClass="${'odd'}"><td><%= ((java.util.Map) pageContext.getAttribute("row")).get("NAME") %><w:clobPrinter clob="${row.DOC}"/></td></w:dataTableRow></w:dataTable>
<w:firstPageNavigation dataset="${'d12'}">F</w:firstPageNavigation><w:nextPageNavigation dataset="${'d12'}">N</w:nextPageNavigation>
sum=<w:sumField dataset="${'d12'}" column="${'PRICE'}"/>
<w:datasourceConnection dataSource="jdbc">conn</w:datasourceConnection><w:datasourceConnection dataSource="none">bad</w:datasourceConnection>
