<?xml version="1.0" encoding="UTF-8"?>
<!-- The rows of xweb:getXMLContent as an HTML table, one cell for each column; the optional
     "title" parameter (xslParams="title=...") names the table. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:param name="title"/>
  <xsl:template match="/rows">
    <table class="rows" title="{$title}">
      <xsl:for-each select="row">
        <tr><xsl:for-each select="*"><td><xsl:value-of select="."/></td></xsl:for-each></tr>
      </xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
