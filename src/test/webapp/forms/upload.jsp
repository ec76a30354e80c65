<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<w:form id="up" multipart="true">
<w:fileInput id="file" uploadDir="${param.dir}" maxFileSize="20"/>
<w:checkBox id="agree" value="yes"/><w:checkBox id="agree" value="no"/>
</w:form>
file=${up.components.file.stringValue};
