<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:param name="nivell" select="'1'"/>
  <xsl:template match="/doc"><h2 class="n{$nivell}"><xsl:value-of select="titol"/></h2></xsl:template>
</xsl:stylesheet>
