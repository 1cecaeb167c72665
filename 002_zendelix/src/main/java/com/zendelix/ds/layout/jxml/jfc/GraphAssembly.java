/*
 * Draws a list of names as centred text on a Darkstar surface that sits in the centre of a
 * BorderLayout panel. The constructor builds the panel, adds the Darkstar and registers this
 * object as its renderer. addNode appends names to a vector, and render reads that vector on every
 * call. initialize can replace the white-on-black default colours, and mouseClicked logs the event
 * it receives.
 */
package com.zendelix.ds.layout.jxml.jfc;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.layout.jxml.AssemblyAdaptor;
import com.zendelix.ds.render2d.D2DRenderer;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.render2d.RenderTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class GraphAssembly extends AssemblyAdaptor implements D2DRenderer,
		ActionListener, MouseListener {
	private Font font;
	/**
	 * bg starts black here and fg is set to white in the constructor; initialize replaces both.
	 */
	private Color fg, bg = Color.BLACK;
	private Vector<String> items;
	private JPanel root;
	private Darkstar ds;
	private javax.swing.JPopupMenu popup;

	public GraphAssembly() {
		fg = Color.WHITE;
		font = new Font("Arial", Font.BOLD, 16);
		items = new Vector<String>();
		root = new JPanel();
		root.setLayout(new BorderLayout());
		root.add(ds = new Darkstar(), BorderLayout.CENTER);
		ds.setRenderer(this);
	}

	/**
	 * Names keep their insertion order and duplicates are kept, so each one is drawn.
	 */
	public void addNode(String n) {
		this.items.add(n);
	}

	public void initialize(Darkstar parent, Color fg, Color bg) {
		Console.info(this, "renderer init");
		this.fg = fg;
		this.bg = bg;
	}

	public void destroy() {
	}

	/**
	 * Fills the whole area with bg, centres a fixed heading with its baseline at y=30, then stacks
	 * each name below the vertical midpoint, one font size apart. Example: with width 300 and a
	 * 100-pixel-wide name, x is 150-50=100; with height 400 and size 16, baselines fall at 216,
	 * 232 and so on.
	 */
	public void render(Graphics2D g, Dimension size) {
		g.setColor(bg);
		g.fillRect(0, 0, size.width, size.height);
		g.setFont(font);
		g.setColor(fg);
		String name = "Fabric";
		g.drawString(name, (size.width / 2) - (RenderTools.stringWidth(name, g) / 2), 30);
		Enumeration e = items.elements();
		int offset = 0;
		while (e.hasMoreElements()) {
			String v = (String) e.nextElement();
			// The offset grows before each draw, so even the first name sits one line below the
			// midpoint.
			offset += font.getSize();
			g.drawString(v, (size.width / 2) - (RenderTools.stringWidth(v, g) / 2), ((size.height / 2) + offset));
		}
	}

	public javax.swing.JPanel getPanel() {
		return root;
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Console.info(this, e.toString());
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
