<?xml version="1.0" encoding="UTF-8"?>
<!-- The example's stylesheet (formesPresentacio "SALUTACIO"): greets the <nom> of the XML in the language given. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" omit-xml-declaration="yes"/>
  <xsl:param name="idioma" select="'ca_ES'"/>
  <xsl:template match="/salutacio">
    <p lang="{$idioma}"><xsl:choose><xsl:when test="$idioma = 'es_ES'">Buenos d&#237;as</xsl:when><xsl:otherwise>Bon dia</xsl:otherwise></xsl:choose>, <xsl:value-of select="nom"/>!</p>
  </xsl:template>
</xsl:stylesheet>
