<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:choose><c:when test="${param.mode == 'ext'}"><w:fileBrowser id="fe" baseDir="${param.dir}" extension="txt" display="true"/><c:set var="b" value="${fe}"/></c:when>
<c:otherwise><w:fileBrowser id="fr" baseDir="${param.dir}" match=".*[.]txt" exclude="/b.*"/><c:set var="b" value="${fr}"/></c:otherwise></c:choose>
<c:forEach items="${b.files}" var="f">[${f.relativePath}]</c:forEach>
