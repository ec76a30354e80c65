<%@ page isELIgnored="true" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<w:form id="n">
<w:textInput id="t" tabIndex="${param.none}"/>
<w:intInput id="i" minValue="${param.none}" maxValue="${param.none}"/>
<w:doubleInput id="d" minValue="${param.none}" maxValue="${param.none}"/>
<w:comboBox id="m" multiple="${true}"><w:option value="a">A</w:option></w:comboBox>
</w:form>
