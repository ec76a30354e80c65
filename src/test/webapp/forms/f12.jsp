<%@ page isELIgnored="true" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<% pageContext.setAttribute("names", java.util.Arrays.asList("P", "Q")); %><w:dataSet id="s12" dataSource="${names}" query=""/>
<w:form id="g" goto="${'/forms/f12.jsp?saved=1'}">
<w:textInput id="t" value="${'abc'}" maxLength="${4}"/>
<w:intInput id="i" value="${7}" maxValue="${10}"/>
<w:doubleInput id="d" decimalSeparator="," minValue="${0}"/>
<w:textArea id="a" rows="2" cols="${20}" maxLength="${5}"/>
<w:comboBox id="c"><w:option value="${'x'}" selected="${true}">X</w:option><w:option value="y">Y</w:option></w:comboBox>
<w:checkBox id="k" value="on"/>
<w:radioButton id="r" value="a"/><w:radioButton id="r" value="b" checked="${true}"/>
<w:selectDatasetCurrentRow id="s" dataset="${'s12'}" labelField="${'.'}" autoSubmit="${true}"/>
</w:form>
<w:clearForm form="g" clearErrors="${param.clear == 'y'}" clearValues="${param.clear == 'y'}"/>
