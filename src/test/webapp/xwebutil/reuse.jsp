<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
[xsl]<xweb:getXMLContent sqlString="select name from people order by id" xslSource="${param.xsl}"/>
[params]<xweb:applyXSL xmlSource="/xml/sample.xml" xslSource="/xml/rows.xsl" xslParams="title=${param.a}"/>
[map]<xweb:getXMLContent sqlString="select name from people order by id" xmlMapping="${param.map}"/>
[body]<xweb:applyXSL xmlSource="${param.x}" xslSource="/xml/rows.xsl"><rows><row><name>bodyrow</name></row></rows></xweb:applyXSL>
[end]
