<%@ taglib prefix="c" uri="http://www.raltetix.com/tags/criteria" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="core" uri="http://java.sun.com/jsp/jstl/core" %>
<c:criteria id="u" currentClass="com.raltetix.xweb.users.LoggedUser" resultsPerPage="2" orderBy="name">
<c:like propertyName="email" value="@C7.ORG" type="endsWith"/>
<c:like propertyName="name" value="${param.like}" type="contains" caseSensitive="${!empty param.cs}"/>
<c:notEqual propertyName="surname" value="${param.skip}"/>
<c:lessThanOrEqual propertyName="name" value="${param.max}"/>
<core:if test="${!empty param.same}"><c:eqProperty propertyName="name" otherPropertyName="surname"/></core:if>
</c:criteria>
[<w:dataTable dataset="u" omitTableTag="true"><w:dataTableRow omitTrTag="true">${row.name} </w:dataTableRow></w:dataTable>] of ${u.availableRows}
