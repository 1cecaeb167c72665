/*
 * Extends java.awt.Color only to change toString, which renders through View.colorAsHex, so a
 * HexColor printed or shown in a list appears as hex. Each constructor passes straight to the
 * matching Color one.
 */
package com.zendelix.colorspace;

import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.color.ColorSpace;

/**
 * A color whose string form is the web hex format. (#RRGGBB)
 */
public class HexColor extends Color {

    public HexColor(ColorSpace cspace, float[] components, float alpha) {
        super(cspace, components, alpha);
    }

    public HexColor(float r, float g, float b) {
        super(r, g, b);
    }

    public HexColor(float r, float g, float b, float a) {
        super(r, g, b, a);
    }

    public HexColor(int r, int g, int b) {
        super(r, g, b);
    }

    public HexColor(int r, int g, int b, int a) {
        super(r, g, b, a);
    }

    public HexColor(int rgb) {
        super(rgb);
    }

    /**
     * Copies only the RGB bits: Color(int) ignores the alpha byte, so a half-transparent source
     * becomes fully opaque.
     */
    public HexColor(Color rgb) {
        super(rgb.getRGB());
    }
    public HexColor(int rgb, boolean hasAlpha) {
        super(rgb, hasAlpha);
    }

    public String toString() {
        return View.colorAsHex(this);
    }
}
