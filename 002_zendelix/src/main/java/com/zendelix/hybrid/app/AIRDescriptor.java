package com.zendelix.hybrid.app;

import com.zendelix.ds.console.Console;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads an AIR-style application descriptor (application.xml): id, filename,
 * name, version, the initialWindow (title, content, systemChrome, visible,
 * resizable, width, height, x, y), the icon (its first image) and the hybrid
 * extensions script, traymenu, grabber and website, all children of the root.
 */
public class AIRDescriptor
{
    private boolean verbose;

    private Document document;

    private ApplicationXml applicationXml;

    public void setVerbose(boolean verbose)
    {
        this.verbose = verbose;
    }

    public void parse(InputStream stream) throws ParserConfigurationException, SAXException, IOException
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        document = factory.newDocumentBuilder().parse(stream);

        Element root = document.getDocumentElement();
        Element window = child(root, "initialWindow");
        ApplicationXml xml = new ApplicationXml();
        xml.id = text(root, "id", null);
        xml.filename = text(root, "filename", null);
        xml.name = text(root, "name", null);
        xml.version = text(root, "version", null);
        xml.script = text(root, "script", null);
        xml.website = text(root, "website", null);
        xml.traymenu = Boolean.parseBoolean(text(root, "traymenu", "false"));
        xml.grabber = Boolean.parseBoolean(text(root, "grabber", "false"));
        xml.title = text(window, "title", null);
        xml.content = text(window, "content", null);
        xml.systemChrome = text(window, "systemChrome", "standard");
        xml.visible = Boolean.parseBoolean(text(window, "visible", "true"));
        xml.resizable = Boolean.parseBoolean(text(window, "resizable", "true"));
        xml.width = Integer.parseInt(text(window, "width", "0"));
        xml.height = Integer.parseInt(text(window, "height", "0"));
        xml.x = Integer.parseInt(text(window, "x", "0"));
        xml.y = Integer.parseInt(text(window, "y", "0"));
        Element icon = child(root, "icon");
        if (icon != null)
        {
            Element image = child(icon, null);
            xml.icon = (image != null ? image : icon).getTextContent().trim();
        }
        applicationXml = xml;

        if (verbose)
        {
            Console.info(this, xml);
        }
    }

    /** The first child element of that local name (any name when null). */
    private static Element child(Element parent, String name)
    {
        if (parent == null)
        {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && (name == null || name.equals(node.getLocalName())))
            {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String name, String otherwise)
    {
        Element element = child(parent, name);
        return element != null ? element.getTextContent().trim() : otherwise;
    }

    public ApplicationXml getApplicationXml()
    {
        return applicationXml;
    }

    public Document getDocument()
    {
        return document;
    }

    /**
     * The descriptor's values.
     */
    public static class ApplicationXml
    {
        public boolean traymenu, grabber, resizable, visible;

        public int width, height, x, y;

        public String title, script, systemChrome, filename, name, id, website, version, content;

        public String icon = "";

        @Override
        public String toString()
        {
            return new StringBuilder("ApplicationXml[id=").append(id).append(",filename=").append(filename)
                    .append(",name=").append(name).append(",version=").append(version).append(",title=")
                    .append(title).append(",content=").append(content).append(",size=").append(width)
                    .append('x').append(height).append(",location=").append(x).append(',').append(y)
                    .append(",systemChrome=").append(systemChrome).append(",visible=").append(visible)
                    .append(",resizable=").append(resizable).append(",icon=").append(icon).append(",script=")
                    .append(script).append(",traymenu=").append(traymenu).append(",grabber=").append(grabber)
                    .append(",website=").append(website).append(']').toString();
        }
    }
}
