/*
 * Opens a QuickTime session, asks QuickTime for an image file through its file-preview dialog and
 * turns that file into an AWT Image. It then shows the image inside a Darkstar panel that fills
 * this component. The constructor does all of this work, so the session is open and the image
 * chosen before the panel is shown. main wraps the panel in a 400x400 frame and ends the process
 * when that frame closes.
 */
package com.zendelix.ds.render2d.compositing;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.render2d.D2DAdapter;
import com.zendelix.ds.render2d.Darkstar;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JPanel;

import quicktime.QTException;
import quicktime.QTSession;
import quicktime.app.view.GraphicsImporterDrawer;
import quicktime.app.view.QTComponent;
import quicktime.app.view.QTImageProducer;
import quicktime.io.OpenMovieFile;
import quicktime.io.QTFile;
import quicktime.qd.QDRect;
import quicktime.std.StdQTException;
import quicktime.std.image.GraphicsImporter;
import quicktime.std.movies.Movie;
import quicktime.std.movies.MovieController;
import quicktime.std.sg.SequenceGrabber;

/**
 * Creates an image (e.g. file preview) from Quick Time
 * and shows it in a Darkstar panel.
 */
public class CompositeQuickTime extends JPanel {
	private QTComponent canvas;
	private Movie movie;
	private MovieController controller;
	private OpenMovieFile omFile;
	private File f;
	private SequenceGrabber grabber;
	private Image img;
	
	public CompositeQuickTime() {
		try {
			System.out.println("QuickTime open");
			QTSession.open();
			// This runs after QTSession.open(). A QTException from either call is caught below,
			// which leaves the panel without its Darkstar child.
			img = createImageFromQT(QTFile.standardGetFilePreview(QTFile.kStandardQTFileTypes));
			setLayout(new BorderLayout());
			Darkstar ds = new Darkstar(new D2DAdapter() {
				public void render(Graphics2D g, Dimension size) {
					// The image size is read with a null observer on every paint, and drawing
					// starts 10 pixels in from the top-left corner.
					g.drawImage(img, 10, 10, img.getWidth(null), img.getHeight(null), null);
				}
			});
			add(ds, BorderLayout.CENTER);
		} catch (QTException e) {
			Console.info(this, e.getMessage());
			e.printStackTrace(System.out);
		}
	}
	
	public Dimension getMovieSize() {
		try {
			return new Dimension(movie.getBox().getWidth(), movie.getBox().getHeight());
		} catch (StdQTException e) {
			return null;
		}
	}
	
	/** works if parent frame uses borderlayout */
	public void matchSize(JFrame parent) {
		try {
			parent.getContentPane().setBackground(Color.BLACK);
			// Sizes the content pane's first child, whichever component that is, to the movie's
			// box.
			parent.getContentPane().getComponent(0).setSize(movie.getBox().getWidth(), movie.getBox().getHeight());
		} catch (QTException e) {
			e.printStackTrace();
		}
	}
	
	public static java.awt.Image createImageFromQT(QTFile imageFile) throws QTException{
		//creates a GraphicsImporter and grab the image
		//from the given QTFile
	  GraphicsImporter myGraphicsImporter = new GraphicsImporter(imageFile);
	  GraphicsImporterDrawer myDrawer = new GraphicsImporterDrawer(myGraphicsImporter);
	  QDRect r = myDrawer.getDisplayBounds();
	  Dimension imageSize = new Dimension(r.getWidth() , r.getHeight());
	  // The producer streams the drawer's output at the importer's display bounds, so the
	  // resulting Image has the file's natural size.
	  QTImageProducer qtProducer = new QTImageProducer(myDrawer, imageSize);
	  Console.info(CompositeQuickTime.class, imageSize);
	  return Toolkit.getDefaultToolkit().createImage(qtProducer);
	}

	public static void main(String[] args) {
		if (QuickTimeCheck.doWeHaveQuickTimeInstalled()) System.out.println("qt ok");
		else System.out.println("paranoia justified");
		CompositeQuickTime qt;
		final JFrame frame = View.asApplication("QuickTime", qt = new CompositeQuickTime(), 400, 400, false);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.out.println("QuickTime close");
				frame.dispose();
			}
			// windowClosing only disposes the frame; the process exits here, once the window has
			// actually closed.
			public void windowClosed(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
