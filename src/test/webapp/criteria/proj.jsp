<%@ taglib prefix="c" uri="http://www.raltetix.com/tags/criteria" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<c:criteria id="p" currentClass="com.raltetix.xweb.users.LoggedUser" orderBy="name">
<c:like propertyName="email" value="@c7.org" type="endsWith"/><c:property propertyName="name"/>
</c:criteria>
<c:criteria id="g" currentClass="com.raltetix.xweb.users.LoggedUser" orderBy="surname">
<c:like propertyName="email" value="@c7.org" type="endsWith"/>
<c:group propertyName="surname"/><c:count propertyName="id"/><c:countDistinct propertyName="surname"/>
</c:criteria>
<c:criteria id="s" currentClass="com.raltetix.xweb.hibernateentities.messages.Poll">
<c:sum propertyName="id"/><c:min propertyName="id"/><c:max propertyName="id"/>
</c:criteria>
<c:criteria id="a" currentClass="com.raltetix.xweb.hibernateentities.messages.Poll" orderBy="id">
<c:createAlias associationPath="usersThatVoted" name="v" joinType="${param.join}"/>
<c:group propertyName="id"/><c:count propertyName="v.elements"/>
</c:criteria>
p=[<w:dataTable dataset="p" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row} </w:dataTableRow></w:dataTable>] of ${p.availableRows}
g=[<w:dataTable dataset="g" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row[0]}:${row[1]}:${row[2]} </w:dataTableRow></w:dataTable>] of ${g.availableRows}
s=<w:dataTable dataset="s" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row[0]}:${row[1]}:${row[2]}</w:dataTableRow></w:dataTable>
a=[<w:dataTable dataset="a" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row[0]}:${row[1]} </w:dataTableRow></w:dataTable>]
