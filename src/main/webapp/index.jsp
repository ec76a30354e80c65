<%@ taglib prefix="wcomps" uri="http://www.raltetix.com/tags/wcomps" %>
<html>
<head><title>webcomp example</title></head>
<body>
<%-- A label, a div whose state (showBody) lives in the session, and a link that toggles it. --%>
<wcomps:label id="title" caption="A stateful panel"/>
<wcomps:link id="toggle" property="panel.showBody" value="toggle">Show or hide the panel</wcomps:link>
<wcomps:div id="panel" htmlClass="panel">The panel's body.</wcomps:div>
<p>The label says: <wcomps:displayProperty property="title.caption"/></p>
<p>More examples: <a href="users/">users</a> (sign in first: <a href="signin?userId=admin">admin</a>),
<a href="cache/fragment.jsp">cache</a>, <a href="datasets/table.jsp">datasets</a>,
<a href="forms/form.jsp">forms</a>, <a href="criteria/index.jsp">criteria</a>,
<a href="tracking/index.jsp">tracking</a>, <a href="xml/index.jsp">xml</a>,
<a href="charts/chart.jsp">charts</a>, <a href="datepicker/form.jsp">date picker</a>,
<a href="filebrowser/browse.jsp">file browser</a>.</p>
</body>
</html>
