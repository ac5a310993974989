<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:param name="p">-</xsl:param>
  <xsl:template match="/">[<xsl:value-of select="$p"/>:<xsl:value-of select="r"/>]</xsl:template>
</xsl:stylesheet>
