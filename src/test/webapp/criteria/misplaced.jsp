<%@ taglib prefix="c" uri="http://www.raltetix.com/tags/criteria" %>
<%@ taglib prefix="core" uri="http://java.sun.com/jsp/jstl/core" %>
<core:choose><core:when test="${!empty param.outside}"><c:notEqual propertyName="name" value="x"/></core:when>
<core:otherwise><c:criteria id="m" currentClass="com.raltetix.xweb.users.LoggedUser">
<c:propertyIn propertyName="name"><c:like propertyName="name" value="x"/></c:propertyIn>
</c:criteria></core:otherwise></core:choose>
