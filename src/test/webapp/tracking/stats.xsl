<?xml version="1.0"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
<xsl:output method="html" indent="no"/>
<xsl:template match="/TRACKING_STATS">
<p>visits <xsl:value-of select="VISITS"/>, pages <xsl:value-of select="PAGES"/>, users <xsl:value-of select="USERS"/></p>
</xsl:template>
<xsl:template match="/MONTH_VISITS">
<p><xsl:value-of select="@MONTH"/>:<xsl:for-each select="DAY"> day <xsl:value-of select="@N"/>=<xsl:value-of select="@VISITS"/>/<xsl:value-of select="@PAGES"/></xsl:for-each></p>
</xsl:template>
</xsl:stylesheet>
