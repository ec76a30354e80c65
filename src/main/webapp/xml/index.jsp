<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="xweb" uri="http://www.raltetix.com/tags/xweb" %>
<%-- The XML tags on the tables of the database; ?offset=N shows the page of rows from row N (from 0). --%>
<html><body>
<h2>applyXSL: an XML file, a document, the tag's body</h2>
<xweb:applyXSL xmlSource="/xml/sample.xml" xslSource="/xml/rows.xsl" xslParams="title=sample.xml"/>
<% pageContext.setAttribute("doc", javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
	.parse(new org.xml.sax.InputSource(new java.io.StringReader("<rows><row><name>a document</name></row></rows>")))); %>
<xweb:applyXSL document="${doc}" xslSource="/xml/rows.xsl"/>
<xweb:applyXSL xslSource="/xml/rows.xsl"><rows><row><name>the body</name></row></rows></xweb:applyXSL>

<h2>mergeXml</h2>
<xweb:showSource><xweb:mergeXml root="merged">
	<?xml version="1.0"?><first>1</first>
	<?xml version="1.0"?><second>2</second>
</xweb:mergeXml></xweb:showSource>

<h2>getXMLContent and toolbar</h2>
<xweb:applyXSL xslSource="/xml/toolbar.xsl"><xweb:toolbar sql="select table_name from information_schema.tables"
	offset="${param.offset + 0}" length="5" redirect="index.jsp"/></xweb:applyXSL>
<xweb:getXMLContent dataSource="jdbc" xslSource="/xml/rows.xsl" offset="${param.offset + 1}" length="5" datePattern="dd MMM yyyy"
	sqlString="select table_name, table_type, current_date as today from information_schema.tables order by table_name"/>
<xweb:showSource><xweb:getXMLContent dataSource="jdbc" sqlString="select table_name, current_date as today from information_schema.tables order by table_name"
	offset="${param.offset + 1}" length="2" datePattern="yyyy-MM-dd"/></xweb:showSource>
</body></html>
