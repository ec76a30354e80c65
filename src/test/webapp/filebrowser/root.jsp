<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<w:fileBrowser id="froot"/>
<c:forEach items="${froot.files}" var="f">{${f.relativePathWithRoot}}</c:forEach>
