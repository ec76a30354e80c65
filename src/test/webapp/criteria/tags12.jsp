<%@ page isELIgnored="true" %>
<%@ taglib prefix="c" uri="http://www.raltetix.com/tags/criteria-1.2" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<%@ taglib prefix="x" uri="http://www.raltetix.com/tags/xweb-1.2" %>
<c:criteria id="${'u12'}" currentClass="${'com.raltetix.xweb.users.LoggedUser'}" dataSource="${'main'}" alias="${'u'}" resultsPerPage="${1}" pageNumber="${2}" orderBy="${'name'}">
<c:like propertyName="${'u.email'}" value="${'C7.ORG'}" type="${'endsWith'}" caseSensitive="${false}"/>
<c:notEqual propertyName="${'surname'}" value="${'Smith'}"/><c:lessThanOrEqual propertyName="${'name'}" value=""/>
<c:eqProperty propertyName="${'u.id'}" otherPropertyName="${'id'}"/>
<c:propertyIn propertyName="${'surname'}"><c:subquery entity="${'com.raltetix.xweb.users.LoggedUser'}">
<c:property propertyName="${'surname'}"/><c:like propertyName="${'name'}" value="${'C'}"/></c:subquery></c:propertyIn>
</c:criteria>
<c:criteria id="${'a12'}" currentClass="${'com.raltetix.xweb.hibernateentities.messages.Poll'}" orderBy="${'id'}">
<c:createAlias associationPath="${'usersThatVoted'}" name="${'v'}" joinType="${''}" lazy="${false}"/>
<c:group propertyName="${'id'}"/><c:count propertyName="${'v.elements'}"/>
</c:criteria>
<w:dataSet id="${'p12'}" query="${'from Poll p'}" orderBy="${'id'}">
<w:datasetFilter><x:pollFilter checkVoted="${true}" contentAlias="p"/></w:datasetFilter>
</w:dataSet>
u12=<%= ((com.raltetix.xweb.users.LoggedUser) ((com.raltetix.webcomp.dataset.DataSet) pageContext.getAttribute("u12")).getRow()).getName() %> of <%= ((com.raltetix.webcomp.dataset.DataSet) pageContext.getAttribute("u12")).getAvailableRows() %>
a12=<w:dataTable dataset="${'a12'}" omitTableTag="true"><w:dataTableRow omitTrTag="true"><%= java.util.Arrays.toString((Object[]) pageContext.getAttribute("row")) %></w:dataTableRow></w:dataTable>
p12=<w:dataTable dataset="${'p12'}" omitTableTag="true"><w:dataTableRow omitTrTag="true"><%= ((com.raltetix.xweb.hibernateentities.messages.Poll) pageContext.getAttribute("row")).getId() %> </w:dataTableRow></w:dataTable>
