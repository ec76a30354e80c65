<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
<% pageContext.setAttribute("v", "<p>"); session.setAttribute("v", "<s>"); application.setAttribute("v", "<a>"); %>
[params]<xweb:getParam name="v" scope="page"/>|<xweb:getParam name="v" scope="session"/>|<xweb:getParam name="v" scope="application"/>|<xweb:getParam name="v"/>
[reader]<% pageContext.setAttribute("reader", new java.io.StringReader("<r&>")); %><xweb:printReader value="\${reader}"/>
[source]<xweb:showSource><b>bold</b></xweb:showSource>
[error]<xweb:showErrorTag errorCode="404" errorMsg="Not found"/>|<xweb:showErrorTag errorCode="500" errorMsg="Boom">(${errorCode}/${errMsg})</xweb:showErrorTag>
[include]<xweb:include url="${pageContext.request.scheme}://${pageContext.request.serverName}:${pageContext.request.serverPort}${pageContext.request.contextPath}/xml/sample.xml"/>
[anchor]<xweb:evaluateURL/>${anchor}
[search]<xweb:searchComponent action="page.jsp" submitLabel="Go"/>
[bean]<xweb:useBean id="list" classname="java.util.ArrayList">made</xweb:useBean><xweb:useBean id="list" classname="java.util.ArrayList">again</xweb:useBean>
[analyze]<xweb:analyzeTagUse><%= "<xweb:sleep sleepTime=\"1\"/><xweb:sleep/>" %></xweb:analyzeTagUse>
[end]
