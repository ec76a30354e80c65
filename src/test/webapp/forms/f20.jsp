<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<w:form id="f" goto="/forms/f20.jsp?saved=1">
<w:textInput id="name" required="true"/>
<w:textInput id="code" pattern="[a-z]+"/>
<w:intInput id="age" minValue="0" maxValue="150"/>
<w:doubleInput id="height" decimalSeparator="," maxValue="2.5"/>
<w:textArea id="note" maxLength="5"/>
<w:comboBox id="num" serializable="true"><w:option value="${1}">one</w:option><w:option value="${2}">two</w:option></w:comboBox>
<w:checkBox id="colors" value="red"/><w:checkBox id="colors" value="green" checked="true"/><w:checkBox id="colors" value="blue"/>
<w:radioButton id="size" value="S" checked="true"/><w:radioButton id="size" value="L"/>
</w:form>
<p>${f.errors}</p>
