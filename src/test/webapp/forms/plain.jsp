<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<w:form id="p">
<w:comboBox id="pick"><w:option value="a">A</w:option><w:option>none</w:option></w:comboBox>
<w:comboBox id="num" serializable="true"><w:option value="${1}">one</w:option><w:option value="${2}" selected="true">two</w:option></w:comboBox>
<w:checkBox id="agree"/>
<w:doubleInput id="big" value="${10000000}" maxDecimal="2"/>
</w:form>
<p>${p.errors}</p>
