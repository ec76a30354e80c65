<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" indent="no"/>
<xsl:param name="context"/>
<xsl:template match="/CACHE_MANAGER">
<table title="{$context}"><xsl:for-each select="CACHE"><tr><td><xsl:value-of select="NAME"/></td><td><xsl:value-of select="HITS"/>/<xsl:value-of select="MISS"/></td></tr></xsl:for-each></table>
</xsl:template>
<xsl:template match="/CACHE">
<table title="{@NAME}"><xsl:for-each select="KEYS/KEY"><tr><td><xsl:value-of select="text()"/></td><td><xsl:value-of select="@SIZE"/></td></tr></xsl:for-each></table>
</xsl:template>
</xsl:stylesheet>
