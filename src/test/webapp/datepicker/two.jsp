<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<w:form id="dp2">
<w:datePicker id="a" pattern="dd/MM/yyyy" clearButton="false"/>
<w:datePicker id="b" pattern="dd/MM/yyyy" clearButton="true"/>
</w:form>
