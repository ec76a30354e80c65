<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<html>
<head><title>webcomp example</title></head>
<body>
<%-- A label, a div whose state (showBody) lives in the session, and a link that toggles it. --%>
<wcomps:label id="title" caption="A stateful panel"/>
<wcomps:link id="toggle" property="panel.showBody" value="toggle">Show or hide the panel</wcomps:link>
<wcomps:div id="panel" htmlClass="panel">The panel's body.</wcomps:div>
<p>The label says: <wcomps:displayProperty property="title.caption"/></p>
</body>
</html>
