<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb" %>
<w:dataSet id="polls" query="from Poll p" orderBy="id">
<w:datasetFilter><x:pollFilter checkVoted="${param.voted}" contentAlias="p"/></w:datasetFilter>
</w:dataSet>
[<w:dataTable dataset="polls" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row.id} </w:dataTableRow></w:dataTable>]
