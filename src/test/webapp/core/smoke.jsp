<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<wcomps:div id="d1" showBody="true">BODY</wcomps:div>
<a href="<wcomps:setComponentsProperties goto="/core/smoke.jsp"><wcomps:setProperty name="d1.showBody" value="false"/></wcomps:setComponentsProperties>">hide</a>
