<?xml version="1.0" encoding="UTF-8"?>
<!-- JFC compiler: Flex MXML to a JFC source, as the Apollo/MXML compiler does it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../ds/apollo/flex.xslt"/>
</xsl:stylesheet>
