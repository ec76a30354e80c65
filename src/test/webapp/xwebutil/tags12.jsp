<%@ page isELIgnored="true" %>
<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb-1.2" %>
<% pageContext.setAttribute("n", "1"); %>
[xsl]<xweb:applyXSL xmlSource="/xml/sample.xml" xslSource="/xml/rows.xsl" xslParams="title=${n}"/>
[merge]<xweb:mergeXml root="m12"><?xml version="1.0"?><a>1</a></xweb:mergeXml>
[rows]<xweb:getXMLContent dataSource="jdbc" sqlString="select name from people order by id" offset="1" length="${n}"/>
[toolbar]<xweb:toolbar sql="select id from people" offset="0" length="${n}"/>
[profiler]<xweb:profilerTag tagName="p12" scope="session"><xweb:sleep sleepTime="${n}"/></xweb:profilerTag><xweb:profilerTag tagName="report" report="true"/>
[param]<xweb:getParam name="q" scope="${'request'}"/>
[error]<xweb:showErrorTag errorCode="${n}" errorMsg="Gone"/>
[include]<xweb:include url="${pageContext.request.scheme}://${pageContext.request.serverName}:${pageContext.request.serverPort}${pageContext.request.contextPath}/xml/sample.xml"/>
[reader]<% pageContext.setAttribute("reader", new java.io.StringReader("<r>")); %><xweb:printReader value="${reader}" encodeXml="false"/>
[end]
