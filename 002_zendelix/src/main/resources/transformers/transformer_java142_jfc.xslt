<?xml version="1.0" encoding="UTF-8"?>
<!--
  Zendelix Layout: turns a JFC source into JXML (java.beans.XMLDecoder) whose top object is an Assembly.

  Root element: jfc (JFCAssembly), graph (GraphAssembly), desk (JFCDesktop), tabs (TabsAssembly),
  jfc3d (JOGLAssembly). Its attributes width and height size the window; any other attribute
  (title, status, icon, folder) sets that property.
  Any other element is a component added to its parent: the class named by its class attribute,
  else javax.swing.<element name>; id registers it with the assembly; other attributes set string properties.
  In a graph, <node text=""/> adds a node; on a desk, <frame view=""/> opens a layout.
  Processing instructions: park-binder CLASS, park-parameter WORDS, park-instruction DATA.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes" encoding="UTF-8"/>

  <xsl:param name="url"/>
  <xsl:param name="base"/>
  <xsl:param name="transformer"/>
  <xsl:param name="application"/>
  <xsl:param name="version"/>

  <xsl:template match="/">
    <xsl:comment> <xsl:value-of select="$application"/> from <xsl:value-of select="$url"/> </xsl:comment>
    <java version="1.4.2" class="java.beans.XMLDecoder">
      <xsl:apply-templates select="*"/>
    </java>
  </xsl:template>

  <xsl:template match="/*">
    <object>
      <xsl:attribute name="class">
        <xsl:choose>
          <xsl:when test="self::graph">com.zendelix.ds.layout.jxml.jfc.GraphAssembly</xsl:when>
          <xsl:when test="self::desk">com.zendelix.ds.layout.jxml.jfc.JFCDesktop</xsl:when>
          <xsl:when test="self::tabs">com.zendelix.ds.layout.TabsAssembly</xsl:when>
          <xsl:when test="self::jfc3d">com.zendelix.ds.layout.jxml.jfc.JOGLAssembly</xsl:when>
          <xsl:otherwise>com.zendelix.ds.layout.jxml.jfc.JFCAssembly</xsl:otherwise>
        </xsl:choose>
      </xsl:attribute>
      <xsl:call-template name="attribute"><xsl:with-param name="name">url</xsl:with-param><xsl:with-param name="value" select="$url"/></xsl:call-template>
      <xsl:call-template name="attribute"><xsl:with-param name="name">base</xsl:with-param><xsl:with-param name="value" select="$base"/></xsl:call-template>
      <xsl:call-template name="attribute"><xsl:with-param name="name">transformer</xsl:with-param><xsl:with-param name="value" select="$transformer"/></xsl:call-template>
      <xsl:apply-templates select="//processing-instruction()"/>
      <xsl:if test="@width and @height">
        <void method="setSize"><int><xsl:value-of select="@height"/></int><int><xsl:value-of select="@width"/></int></void>
      </xsl:if>
      <xsl:apply-templates select="@*[name() != 'width' and name() != 'height']"/>
      <xsl:apply-templates select="*"/>
      <xsl:for-each select="//*[@id]">
        <void method="register"><string><xsl:value-of select="@id"/></string><object idref="{@id}"/></void>
      </xsl:for-each>
    </object>
  </xsl:template>

  <xsl:template name="attribute">
    <xsl:param name="name"/>
    <xsl:param name="value"/>
    <void method="setAttribute"><string><xsl:value-of select="$name"/></string><string><xsl:value-of select="$value"/></string></void>
  </xsl:template>

  <xsl:template match="processing-instruction('park-binder')">
    <void method="parkBinder"><string><xsl:value-of select="."/></string></void>
  </xsl:template>

  <xsl:template match="processing-instruction('park-parameter')">
    <void method="parkParameter"><string><xsl:value-of select="."/></string></void>
  </xsl:template>

  <xsl:template match="processing-instruction('park-instruction')">
    <void method="parkInstruction"><string><xsl:value-of select="."/></string></void>
  </xsl:template>

  <xsl:template match="processing-instruction()"/>

  <xsl:template match="@*">
    <void property="{name()}"><string><xsl:value-of select="."/></string></void>
  </xsl:template>

  <xsl:template match="/graph/node">
    <void method="addNode"><string><xsl:value-of select="@text"/></string></void>
  </xsl:template>

  <xsl:template match="/desk/frame">
    <void method="run"><string><xsl:value-of select="@view"/></string></void>
  </xsl:template>

  <xsl:template match="*">
    <void method="add">
      <object>
        <xsl:attribute name="class">
          <xsl:choose>
            <xsl:when test="@class"><xsl:value-of select="@class"/></xsl:when>
            <xsl:otherwise>javax.swing.<xsl:value-of select="name()"/></xsl:otherwise>
          </xsl:choose>
        </xsl:attribute>
        <xsl:copy-of select="@id"/>
        <xsl:apply-templates select="@*[name() != 'class' and name() != 'id']"/>
        <xsl:apply-templates select="*"/>
      </object>
    </void>
  </xsl:template>
</xsl:stylesheet>
