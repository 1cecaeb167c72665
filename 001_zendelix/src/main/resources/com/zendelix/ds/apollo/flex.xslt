<?xml version="1.0" encoding="UTF-8"?>
<!--
  Apollo/MXML compiler: turns a Flex MXML component into a JFC source for the Layout stylesheet.

  The root element (mx:Application, mx:WindowedApplication) becomes <jfc> with its title, width and height.
  Every other element becomes the Swing component of its name: J + the Flex name (Button JButton, Label JLabel,
  CheckBox JCheckBox ...); TextInput is a JTextField, Image a JLabel, HSlider and VSlider a JSlider, the boxes
  (HBox, VBox, Box, Canvas) a JPanel. Its id is kept, text and label set the text, toolTip the tool tip text;
  other attributes and the Script and Style elements are dropped.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes" encoding="UTF-8"/>

  <xsl:param name="application"/>
  <xsl:param name="filename"/>

  <xsl:template match="/">
    <xsl:comment> <xsl:value-of select="$filename"/> by <xsl:value-of select="$application"/> </xsl:comment>
    <xsl:apply-templates select="*"/>
  </xsl:template>

  <xsl:template match="/*">
    <jfc>
      <xsl:for-each select="@title | @width | @height">
        <xsl:attribute name="{local-name()}"><xsl:value-of select="."/></xsl:attribute>
      </xsl:for-each>
      <xsl:apply-templates select="*"/>
    </jfc>
  </xsl:template>

  <xsl:template match="*[local-name() = 'Script' or local-name() = 'Style']"/>

  <xsl:template match="*">
    <xsl:variable name="name" select="local-name()"/>
    <xsl:variable name="swing">
      <xsl:choose>
        <xsl:when test="$name = 'TextInput'">JTextField</xsl:when>
        <xsl:when test="$name = 'Image'">JLabel</xsl:when>
        <xsl:when test="$name = 'HSlider' or $name = 'VSlider'">JSlider</xsl:when>
        <xsl:when test="$name = 'HBox' or $name = 'VBox' or $name = 'Box' or $name = 'Canvas'">JPanel</xsl:when>
        <xsl:otherwise>J<xsl:value-of select="$name"/></xsl:otherwise>
      </xsl:choose>
    </xsl:variable>
    <xsl:element name="{$swing}">
      <xsl:copy-of select="@id"/>
      <xsl:for-each select="@text | @label">
        <xsl:attribute name="text"><xsl:value-of select="."/></xsl:attribute>
      </xsl:for-each>
      <xsl:for-each select="@toolTip">
        <xsl:attribute name="toolTipText"><xsl:value-of select="."/></xsl:attribute>
      </xsl:for-each>
      <xsl:apply-templates select="*"/>
    </xsl:element>
  </xsl:template>
</xsl:stylesheet>
