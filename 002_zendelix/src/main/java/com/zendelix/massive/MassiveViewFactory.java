/*
 * Swing HTML view factory that prints SCRIPT, STYLE and LINK elements, and every element without a
 * tag, to standard output. LINK elements get a component view reporting a red background. OBJECT
 * elements become a gray label listing their classid, height and width. Every other element is
 * built by HTMLEditorKit's own factory.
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

public class MassiveViewFactory extends HTMLEditorKit.HTMLFactory {

  /**
   * Builds a label that draws a fixed message, white on red, in place of the element's text.
   */
  private LabelView createInfo(Element elem, final String message) {
    elem.getName();    
    final String text = message;
    
      return new LabelView(elem) {
              // Ignores p0 and p1 and returns the whole message, so the label shows it in full for
              // any requested range.
              public Segment getText(int p0, int p1) {
                return new Segment(text.toCharArray(), 0, text.toCharArray().length);
              }
              public Color getBackground() {
                return Color.RED;
              }
              public Color getForeground() {
                return Color.WHITE;
              }
      };
	}
  public javax.swing.text.View create(Element elem) {
    Object o =  elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
    if (o instanceof HTML.Tag) {
      HTML.Tag kind = (HTML.Tag) o;
      Object type = elem.getAttributes().getAttribute(HTML.Attribute.TYPE);
      if (kind == HTML.Tag.SCRIPT) {
        String id = (String)elem.getAttributes().getAttribute(HTML.Attribute.ID);
        String language = (String)elem.getAttributes().getAttribute(HTML.Attribute.LANGUAGE);
        System.out.println("SCRIPT type=" + type + " language=" + language);
        
      } else if (kind == HTML.Tag.STYLE) {
        System.out.println("STYLE type=" + type);
      } else if (kind == HTML.Tag.LINK) {
        String rel = (String)elem.getAttributes().getAttribute(HTML.Attribute.REL);
        System.out.println("LINK type=" + type + ", rel=" + rel);
        return new ComponentView(elem) {
                  public Color getBackground() {
                    return Color.RED;
                  }
        };
        
      } else if (kind == HTML.Tag.OBJECT) {
        String classid = (String)elem.getAttributes().getAttribute(HTML.Attribute.CLASSID);
        String height = (String)elem.getAttributes().getAttribute(HTML.Attribute.HEIGHT);
        String width = (String)elem.getAttributes().getAttribute(HTML.Attribute.WIDTH);                
		System.out.println("OBJECT classid=" + classid + ", height=" + height + ", width=" + width);

        // Attribute values are joined as strings, so classid "x", height "10" and no width show
        // "OBJECT [classid=x, height=10, width=null]".
        javax.swing.text.View v = new LabelView(elem) {
    			public Segment getText(int p0, int p1) {
    				String info = "OBJECT [classid=" + classid + ", height=" + height + ", width=" + width + "]"; 
    				return new Segment(info.toCharArray(), 0, info.toCharArray().length);
    			}
    			public Color getBackground() {
    				return Color.GRAY;
    			}
    			public Color getForeground() {
    				return Color.WHITE;
    			}
        };
        return v;
      }
    } else if (elem instanceof HTML.UnknownTag) {
          System.out.println(elem);
    } else {
		System.out.println(elem);
    }
    // Reached for SCRIPT, STYLE, elements without a tag and every other tag; only LINK and OBJECT
    // return early.
    return super.create(elem);
	
    }
   
}
