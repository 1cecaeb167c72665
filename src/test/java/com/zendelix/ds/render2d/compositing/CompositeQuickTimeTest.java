package com.zendelix.ds.render2d.compositing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CompositeQuickTimeTest {

	static JFileChooser chooser() {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JDialog) {
				JFileChooser c = Swing.find(((JDialog) w).getContentPane(), JFileChooser.class, null);
				if (c != null) return c;
			}
		return null;
	}

	@Test
	void thePictureChosenInTheQuickTimePreviewIsDrawnOnTheSurface(@TempDir Path dir) throws Exception {
		BufferedImage picture = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = picture.createGraphics();
		g.setColor(Color.GREEN);
		g.fillRect(0, 0, 60, 40);
		g.dispose();
		File file = dir.resolve("picture.png").toFile();
		ImageIO.write(picture, "png", file);

		AtomicReference<CompositeQuickTime> qt = new AtomicReference<CompositeQuickTime>();
		EventQueue.invokeLater(() -> qt.set(new CompositeQuickTime()));
		assertTrue(Swing.waitFor(() -> chooser() != null, 10000));
		Swing.onEDT(() -> {
			chooser().setSelectedFile(file);
			chooser().approveSelection();
			return null;
		});
		assertTrue(Swing.waitFor(() -> qt.get() != null, 10000));

		Darkstar ds = Swing.onEDT(() -> {
			qt.get().setSize(200, 150);
			qt.get().doLayout();
			return Swing.find(qt.get(), Darkstar.class, null);
		});
		BufferedImage shown = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		assertTrue(Swing.waitFor(() -> {
			Graphics2D sg = shown.createGraphics();
			ds.paint(sg);
			sg.dispose();
			return shown.getRGB(10 + 59, 10 + 39) == Color.GREEN.getRGB();
		}, 5000));
		assertEquals(Color.GREEN.getRGB(), shown.getRGB(10, 10));
		assertEquals(Darkstar.ZENDELIX_DEFAULT_BACKGROUND.getRGB(), shown.getRGB(10 + 60, 10 + 40));
	}
}
