<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
[file]<xweb:applyXSL xmlSource="/xml/sample.xml" xslSource="/xml/rows.xsl" xslParams="title=T1"/>
[doc]<% pageContext.setAttribute("doc", javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader("<rows><row><name>docrow</name></row></rows>")))); %><xweb:applyXSL document="${doc}" xslSource="/xml/rows.xsl"/>
[body]<xweb:applyXSL xslSource="/xml/rows.xsl"><rows><row><name>bodyrow</name></row></rows></xweb:applyXSL>
[merge]<xweb:mergeXml root="all"><?xml version="1.0"?><a>1</a>
<?xml version="1.0"?><b>2</b></xweb:mergeXml>
[one]<xweb:mergeXml root="one"><!-- indented --> <?xml version="1.0"?><c>3</c></xweb:mergeXml>
[rows]<xweb:getXMLContent sqlString="select id, name, born from people order by id" offset="2" length="1" datePattern="yyyy-MM-dd" moreparameter="m=1"/>
[xsl]<xweb:getXMLContent sqlString="select name from people order by id" xslSource="/xml/rows.xsl"/>
[toolbar]<xweb:toolbar sql="select id from people" offset="2" length="2"/>
[mapxsl]<xweb:getXMLContent sqlString="select name from people order by id" xmlMapping="/xwebutil/copy.xsl" xslSource="/xml/rows.xsl"/>
[accent]<xweb:getXMLContent sqlString="select concat('Zo', char(233)) as name from people where id = 1" xslSource="/xml/rows.xsl"/>
[accentbody]<xweb:applyXSL xslSource="/xml/rows.xsl"><xweb:getXMLContent sqlString="select concat('Zo', char(233)) as name from people where id = 1"/></xweb:applyXSL>
[end]
