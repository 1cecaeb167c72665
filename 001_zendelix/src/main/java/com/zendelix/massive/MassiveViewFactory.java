/*
 * Supplies the views that Swing's HTML editor kit uses to render document elements, and replaces
 * some of them with placeholder views. `create` reads each element's tag name. SCRIPT and STYLE
 * tags are only logged and then rendered by the default factory. LINK gets a component view with a
 * red background, and OBJECT gets a grey label that prints its classid, height and width in place
 * of the embedded content. Every other element is printed and then handed to the superclass.
 */
package com.zendelix.massive;

import java.awt.Color;

import javax.swing.text.ComponentView;
import javax.swing.text.Element;
import javax.swing.text.LabelView;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class MassiveViewFactory extends HTMLEditorKit.HTMLFactory
{
  
  
  /**
   * Builds a label view that always shows the given message in white on red, whatever text the
   * element holds. `getText` ignores the requested range and returns the whole message.
   */
  private LabelView createInfo(Element elem, String m)
  {
    String name = elem.getName();
    final String message = m;
    
    LabelView lv = new LabelView(elem) {
      public Segment getText(int p1, int p2) {
        return new Segment(message.toCharArray(), 0, message.toCharArray().length);
      }
      public Color getBackground() {
        return Color.RED;  
      }
      public Color getForeground() {
        return Color.WHITE;
      }
    };
    
    return lv;
    }
  
  /**
   * Called by the editor kit once per element while it builds the view tree. A branch either
   * returns its own view or falls through to `super.create`, so no element is left without a view.
   */
  public View create(Element elem)
  {
    Object nameAttribute = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);

    if (nameAttribute instanceof HTML.Tag)
      {
      final HTML.Tag kind = (HTML.Tag)nameAttribute;
      Object type = elem.getAttributes().getAttribute(HTML.Attribute.TYPE);
      
      if (kind == HTML.Tag.SCRIPT)
        {
        String language;
        String cid;
        cid = (String) elem.getAttributes().getAttribute(HTML.Attribute.ID);
        language = (String) elem.getAttributes().getAttribute(HTML.Attribute.LANGUAGE);
        System.out.println("SCRIPT type=" + type + " language=" + language);  
        }
      else if (kind == HTML.Tag.STYLE)
        {
        System.out.println("STYLE type=" + type);
        }
      else if (kind == HTML.Tag.LINK)
        {
        String rel = (String) elem.getAttributes().getAttribute(HTML.Attribute.REL);
        System.out.println("LINK type=" + type + ", rel=" + rel);
        // Returned in place of the default view, so a LINK element never reaches `super.create`.
        return new ComponentView(elem)
          {
            public Color getBackground()
              {
              return Color.RED;
              }
          };
        }
      else if (kind == HTML.Tag.OBJECT)
        {
        final String classid, height, width;
        classid = (String) elem.getAttributes().getAttribute(HTML.Attribute.CLASSID); 
        height = (String) elem.getAttributes().getAttribute(HTML.Attribute.HEIGHT); 
        width = (String) elem.getAttributes().getAttribute(HTML.Attribute.WIDTH);
        
        System.out.println("OBJECT classid=" + classid + ", height=" + height + ", width=" + width);
        
        // The label text is rebuilt from the captured attributes on every call, and the requested
        // range is ignored. For example, classid "x", height "10" and no width render as "OBJECT
        // [classid=x, height=10, width=null]".
        LabelView lv = new LabelView(elem) {
          public Segment getText(int p1, int p2) {
            String message = "OBJECT [classid=" + classid + ", height=" + height + ", width=" + width + "]"; 
            return new Segment(message.toCharArray(), 0, message.toCharArray().length);
          }
          public Color getBackground() {
              return Color.GRAY;
          }
          public Color getForeground() {
              return Color.WHITE;
          }
        };
        
        return lv;
        }
      }
    else if (elem instanceof HTML.UnknownTag)
      {
      System.out.println(elem);
      }
    else
      {
      System.out.println(elem);
      }
    // Reached by SCRIPT, STYLE and every non-tag element.
    return super.create(elem);
  }
}
