<%@ taglib prefix="c" uri="http://www.raltetix.com/tags/criteria" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<c:criteria id="in" currentClass="com.raltetix.xweb.users.LoggedUser" orderBy="name">
<c:like propertyName="email" value="@c7.org" type="endsWith"/>
<c:propertyIn propertyName="surname"><c:subquery entity="com.raltetix.xweb.users.LoggedUser">
<c:property propertyName="surname"/><c:like propertyName="name" value="C"/>
<% if (request.getParameter("empty") != null) { %><c:like propertyName="surname" value="${param.sur}"/><% } %></c:subquery></c:propertyIn>
</c:criteria>
<c:criteria id="out" currentClass="com.raltetix.xweb.users.LoggedUser" orderBy="name">
<c:like propertyName="email" value="@c7.org" type="endsWith"/>
<c:propertyNotIn propertyName="surname"><c:subquery entity="com.raltetix.xweb.users.LoggedUser">
<c:property propertyName="surname"/><c:like propertyName="name" value="C"/></c:subquery></c:propertyNotIn>
</c:criteria>
in=[<w:dataTable dataset="in" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row.name} </w:dataTableRow></w:dataTable>]
out=[<w:dataTable dataset="out" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row.name} </w:dataTableRow></w:dataTable>]
