package com.zendelix.ds.render2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.script.ManagerRuntime;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class Effects2DTest {

	static final String SCRIPT = "context.getDarkstar().setRenderer(new Packages.com.zendelix.ds.render2d.D2DRenderer({\n"
			+ "  initialize: function(ds, fg, bg) {}, destroy: function() {},\n"
			+ "  render: function(g, size) { g.setColor(java.awt.Color.ORANGE); g.fillRect(0, 0, size.width, size.height); }\n"
			+ "}));\n";

	static Object runtimeOf(JPanel surface) {
		try {
			return surface.getClass().getMethod("getRuntime").invoke(surface);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Effects2D (002) and its other name SurfacePanel (001). */
	@ParameterizedTest
	@ValueSource(classes = {Effects2D.class, SurfacePanel.class})
	@Timeout(90)
	void aDroppedScriptDrivesTheSurfaceAndCtrlDSavesASnapshot(Class<? extends JPanel> type, @TempDir Path home) throws Exception {
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		Files.createDirectory(home.resolve(".zendelix"));
		File js = home.resolve("surface.js").toFile();
		Files.writeString(js.toPath(), SCRIPT);
		JPanel surface = type.getConstructor().newInstance();
		JFrame frame = Swing.onEDT(() -> {
			JFrame f = new JFrame();
			f.add(surface);
			f.setSize(320, 240);
			f.setVisible(true);
			return f;
		});
		try {
			// the host publishes its script runtime on the window, as ManagerRuntime.createAndExecute does
			frame.getRootPane().putClientProperty("runtime", ManagerRuntime.createAndWait(null));
			Darkstar ds = Swing.find(surface, Darkstar.class, null);
			assertTrue(Swing.waitFor(() -> runtimeOf(surface) != null, 30000));

			Transferable drop = new Transferable() {
				public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] {DataFlavor.javaFileListFlavor}; }
				public boolean isDataFlavorSupported(DataFlavor f) { return DataFlavor.javaFileListFlavor.equals(f); }
				public Object getTransferData(DataFlavor f) { return List.of(js); }
			};
			assertTrue(Swing.onEDT(() -> surface.getTransferHandler().importData(new TransferHandler.TransferSupport(surface, drop))));
			assertTrue(Swing.waitFor(() -> ds.getRenderer().getClass().getName().startsWith("adapter"), 20000));

			Swing.onEDT(() -> {
				ds.dispatchEvent(new KeyEvent(ds, KeyEvent.KEY_TYPED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
						KeyEvent.VK_UNDEFINED, (char) ('D' - '@')));
				return null;
			});
			File[] saved = home.resolve(".zendelix").toFile().listFiles((d, n) -> n.startsWith("surface-") && n.endsWith(".jpg"));
			assertEquals(1, saved.length);
			BufferedImage snapshot = ImageIO.read(saved[0]);
			Color middle = new Color(snapshot.getRGB(snapshot.getWidth() / 2, snapshot.getHeight() / 2));
			assertTrue(middle.getRed() > 240 && Math.abs(middle.getGreen() - 200) < 15 && middle.getBlue() < 15, middle.toString());
		} finally {
			frame.dispose();
			System.setProperty("user.home", userHome);
		}
	}

	@ParameterizedTest
	@ValueSource(classes = {Effects2D.class, SurfacePanel.class})
	void dropSupportComesBackAndANewEngineIsTheOneShown(Class<? extends JPanel> type) throws Exception {
		JPanel surface = Swing.onEDT(() -> type.getConstructor().newInstance());
		Darkstar old = Swing.find(surface, Darkstar.class, null);
		Swing.onEDT(() -> {
			type.getMethod("setDropSupport", boolean.class).invoke(surface, false);
			type.getMethod("setDropSupport", boolean.class).invoke(surface, true);
			type.getMethod("setEngine", String.class).invoke(surface, "extended");
			return null;
		});
		assertNotNull(surface.getTransferHandler());
		DarkstarExtended shown = Swing.find(surface, DarkstarExtended.class, null);
		assertNotNull(shown);
		assertEquals(1, surface.getComponentCount());
		assertSame(old.getRenderer(), shown.getRenderer());
	}
}
