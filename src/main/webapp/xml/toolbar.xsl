<?xml version="1.0" encoding="UTF-8"?>
<!-- The page numbers of xweb:toolbar: the current page in bold, the others as links to the
     redirect page with the page's offset (from 0) and the moreparameter text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/toolbar">
    <div class="toolbar">
      <xsl:call-template name="page"><xsl:with-param name="n" select="firstpage"/></xsl:call-template>
    </div>
  </xsl:template>
  <xsl:template name="page">
    <xsl:param name="n"/>
    <xsl:choose>
      <xsl:when test="$n = /toolbar/currentpage"><b><xsl:value-of select="$n + 1"/></b></xsl:when>
      <xsl:otherwise>
        <a href="{/toolbar/redirect}?offset={$n * /toolbar/length}&amp;{/toolbar/moreparameter}"><xsl:value-of select="$n + 1"/></a>
      </xsl:otherwise>
    </xsl:choose>
    <xsl:text> </xsl:text>
    <xsl:if test="$n &lt; /toolbar/lastpage">
      <xsl:call-template name="page"><xsl:with-param name="n" select="$n + 1"/></xsl:call-template>
    </xsl:if>
  </xsl:template>
</xsl:stylesheet>
