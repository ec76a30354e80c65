<%@ page isELIgnored="true" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jstl/core" %>
<w:form id="g12">
<w:datePicker id="d12" pattern="dd/MM/yyyy" value="${'05/03/2024'}" minDate="${'01/03/2024'}" maxDate="${'31/03/2024'}" disableWeekEnd="true" clearButton="false"/>
</w:form>
<w:fileBrowser id="fb12" baseDir="${param.dir}" extension="${'txt'}" display="${false}"/>
<c:forEach items="${fb12.files}" var="f">[<c:out value="${f.relativePath}"/>]</c:forEach>
