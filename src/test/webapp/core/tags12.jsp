<%@ page isELIgnored="true" %>
<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps-1.2" %>
<w:removeComponent compName="${param.rm}"/>
<w:div id="d12" showBody="${param.show == 'y'}">BODY12</w:div>
<w:label id="l12" caption="${param.cap}"/>
<w:link id="lk12" property="l12.caption" value="${param.cap}!" goto="/core/tags12.jsp">go</w:link>
toggle=<w:setComponentsProperties goto="/core/tags12.jsp"><w:setProperty name="${'d12.showBody'}" value="toggle"/></w:setComponentsProperties>;
aj=<w:setComponentsProperties ajax="${true}"><w:setProperty name="${'d12.showBody'}" value="toggle"/></w:setComponentsProperties>;
<w:link id="ax12" property="l12.caption" value="x" ajax="${true}">ax</w:link>
<w:container id="c12"><w:div id="x">IN12</w:div></w:container>
cap=<w:displayProperty property="${'l12.caption'}"/>;
<w:editProperty property="${'l12.caption'}"/>
