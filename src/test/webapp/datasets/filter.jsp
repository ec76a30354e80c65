<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:dataSet id="src" dataSource="jdbc" query="select * from DS_ITEM"/>
<% pageContext.setAttribute("list", java.util.Arrays.asList(((com.raltetix.webcomp.dataset.DataSet) pageContext.getAttribute("src")).getRows())); %>
<wcomps:dataSet id="fj" dataSource="jdbc" query="select * from DS_ITEM" resultsPerPage="4" orderBy="PRICE DESC"><%@ include file="cond.jspf" %></wcomps:dataSet>
<wcomps:dataSet id="fc" dataSource="${list}" resultsPerPage="4" orderBy="PRICE DESC"><%@ include file="cond.jspf" %></wcomps:dataSet>
fj=[<wcomps:dataTable dataset="fj" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.NAME} </wcomps:dataTableRow></wcomps:dataTable>]
fc=[<wcomps:dataTable dataset="fc" omitTableTag="true"><wcomps:dataTableRow omitTrTag="true">${row.NAME} </wcomps:dataTableRow></wcomps:dataTable>]
