<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<html><head><title>File browser</title></head><body>
<%-- Browses the folders of this web application; a folder's link sets the browser's currentDir. --%>
<w:fileBrowser id="files" baseDir="/" webappLocal="true"/>
<h3>Folder <c:out value="${files.currentDir.relativePath}"/>/</h3>
<ul>
<c:if test="${files.parent != null}"><li><w:link id="open" property="files.currentDir" value="${files.parent.absolutePath}">..</w:link></li></c:if>
<c:forEach var="f" items="${files.files}">
  <li><c:choose>
    <c:when test="${f.directory}"><w:link id="open" property="files.currentDir" value="${f.absolutePath}"><c:out value="${f.name}"/>/</w:link></c:when>
    <c:otherwise><c:out value="${f.name} (${f.formattedSize})"/></c:otherwise>
  </c:choose></li>
</c:forEach>
</ul>
</body></html>
