<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<% pageContext.setAttribute("names", java.util.Arrays.asList("Ann", "Bob", "Cid")); %>
<w:dataSet id="sel" dataSource="${names}"/>
<w:form id="sf"><w:selectDatasetCurrentRow id="pick" dataset="sel" labelField="." autoSubmit="true"/></w:form>
row=${sel.row}
