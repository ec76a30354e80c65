<%@ taglib prefix="w" uri="http://www.raltetix.com/tags/wcomps" %>
<%@ page import="com.raltetix.webcomp.*" %>
<% StateBeansManager m = StateBeansManager.getInstance(session);
if (!m.containsKey("vb")) m.setStateBean("vb", new CorePages.ValueBean()); %>
<w:removeComponent compName="${param.rm}"/>
<w:div id="d" htmlID="dd">BODY</w:div>
toggle=<w:setComponentsProperties><w:setProperty name="d.showBody" value="toggle"/></w:setComponentsProperties>;
<w:label id="l" caption="Cap" htmlClass="c"/>
<w:link id="lk" property="l.caption" value="New" htmlID="h">go</w:link>
<w:link id="ax" property="l.caption" value="New" ajax="true" onClick="show()">ax</w:link>
<w:container id="cont"><w:div id="x">INNER</w:div></w:container>
vb=<w:displayProperty property="vb.value"/>;
<w:editProperty property="l.caption"/>
