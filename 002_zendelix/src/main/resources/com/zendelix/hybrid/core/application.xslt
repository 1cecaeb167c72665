<?xml version="1.0" encoding="UTF-8"?>
<!-- JFC compiler: an application descriptor to the Java of its start class, as the Apollo/MXML compiler
     does it; JFCC writes the assembly as appId.xml. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="../../ds/apollo/apollo.xslt"/>
  <xsl:variable name="assembly" select="'.xml'"/>
</xsl:stylesheet>
