package com.zendelix.ds.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.jfc.GraphAssembly;
import com.zendelix.ds.layout.jxml.jfc.JFCAssembly;
import com.zendelix.ds.layout.jxml.jfc.JFCDesktop;
import com.zendelix.ds.layout.jxml.jfc.JFCDesktopPanel;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LayoutTest {

	static final String HELLO = "<?xml version=\"1.0\"?>\n<?park-parameter statusbar?>\n"
			+ "<jfc title=\"Hello\" width=\"400\" height=\"300\">\n"
			+ "  <JMenuBar><JMenu text=\"File\"><JMenuItem text=\"Open\" id=\"open\"/></JMenu></JMenuBar>\n"
			+ "  <JLabel text=\"Hello from JFC\" id=\"greeting\"/>\n"
			+ "  <JPanel><JTextField text=\"typed\" id=\"field\"/></JPanel>\n</jfc>\n";

	@TempDir
	static Path dir;

	@BeforeAll
	static void settings() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		// the stylesheet comes from the class path: the tests do not run in a folder holding transformers/
		System.setProperty("zendelix.layout.xslt-from-jar", "true");
	}

	static String source(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	static boolean shown(Layout layout) throws InterruptedException {
		return Swing.waitFor(() -> layout.getAssembly() != null && layout.getAssembly().getPanel().getParent() == layout, 15000);
	}

	@Test
	void aJfcSourceIsShownAsItsAssemblyInATitledWindow() throws Exception {
		Layout layout = Swing.onEDT(() -> Layout.asApplication(null, source("hello.jfc", HELLO)));
		try {
			layout.start();
			assertTrue(shown(layout));
			Assembly assembly = layout.getAssembly();
			assertTrue(assembly instanceof JFCAssembly);
			assertEquals("Hello from JFC", ((JLabel) assembly.getComponentById("greeting")).getText());
			assertEquals("typed", assembly.getTextComponentById("field").getText());
			assertEquals("Open", assembly.getMenuBar().getMenu(0).getItem(0).getText());
			assertSame(assembly.getMenuBar().getMenu(0).getItem(0), assembly.getComponentById("open"));
			assertFalse(assembly.isUsingStatus());
			assertEquals("Hello - Zendelix Layout", Swing.onEDT(() -> layout.getFrame().getTitle()));
		} finally {
			Swing.onEDT(() -> { layout.getFrame().dispose(); return null; });
		}
	}

	@Test
	void ctrlRReloadsAndADroppedFileIsOpened() throws Exception {
		Layout layout = Swing.onEDT(() -> Layout.asApplication(null, source("first.jfc", HELLO)));
		try {
			// key events reach a showing window only
			Swing.onEDT(() -> { layout.getFrame().setVisible(true); return null; });
			layout.start();
			assertTrue(shown(layout));
			layout.builderThread.join(15000);
			Assembly before = layout.getAssembly();
			Swing.onEDT(() -> {
				layout.dispatchEvent(new KeyEvent(layout, KeyEvent.KEY_TYPED, System.currentTimeMillis(),
						KeyEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, (char) ('R' - '@')));
				return null;
			});
			assertTrue(Swing.waitFor(() -> layout.getAssembly() != before && layout.getAssembly() != null, 15000));
			assertTrue(shown(layout));

			File dropped = new File(source("dropped.jfc", "<jfc title=\"Dropped\"><JLabel text=\"x\" id=\"x\"/></jfc>"));
			Transferable files = new Transferable() {
				public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
				public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
				public Object getTransferData(DataFlavor flavor) { return List.of(dropped); }
			};
			TransferHandler.TransferSupport drop = new TransferHandler.TransferSupport(layout, files);
			assertTrue(Swing.onEDT(() -> layout.getTransferHandler().canImport(drop) && layout.getTransferHandler().importData(drop)));
			assertTrue(Swing.waitFor(() -> "Dropped - Zendelix Layout".equals(layout.getFrame().getTitle()), 15000));
			assertTrue(shown(layout));
		} finally {
			Swing.onEDT(() -> { layout.getFrame().dispose(); return null; });
		}
	}

	@Test
	void theStylesheetIsChosenByTypeOrEnding() throws Exception {
		Layout layout = Swing.onEDT(() -> new Layout());
		assertEquals(Layout.JFC, layout.transformerFromMimeOrFilename("graph"));
		assertEquals(Layout.JFC, layout.transformerFromMimeOrFilename("application/xml"));
		assertEquals(Layout.JFC, layout.transformerFromMimeOrFilename("text/html"));
	}

	@Test
	void aMissingFileIsReportedInTheProgressPanel() throws Exception {
		Layout layout = Swing.onEDT(() -> new Layout(dir.resolve("missing.jfc").toString(), true));
		layout.start();
		assertTrue(Swing.waitFor(() -> layout.getProgress().getLogoStatus().getText().contains("FileNotFoundException"), 15000));
		assertNull(layout.getAssembly());
	}

	@Test
	void graphDeskAndTabsSourcesYieldTheirAssemblies() throws Exception {
		Layout graph = Swing.onEDT(() -> new Layout(source("nodes.graph", "<graph title=\"Nodes\"><node text=\"one\"/></graph>"), true));
		graph.start();
		assertTrue(shown(graph));
		assertTrue(graph.getAssembly() instanceof GraphAssembly);

		Layout desk = Swing.onEDT(() -> new Layout(source("two.desk",
				"<desk title=\"Desk\"><JMenuBar><JMenu text=\"Desk\"/></JMenuBar><frame view=\"\"/></desk>"), true));
		desk.start();
		assertTrue(shown(desk));
		JFCDesktop assembly = (JFCDesktop) desk.getAssembly();
		assertEquals("Desk", assembly.getMenuBar().getMenu(0).getText());
		assertTrue(Swing.waitFor(() -> ((JFCDesktopPanel) assembly.getPanel()).getDesktop().getAllFrames().length == 1, 5000));

		// a tab for each source in the folder (under the working folder)
		Layout tabs = Swing.onEDT(() -> new Layout(source("examples.xml", "<tabs folder=\"/examples/\"/>"), true));
		tabs.start();
		assertTrue(shown(tabs));
		Layout first = Swing.find(tabs.getAssembly().getPanel(), Layout.class, null);
		assertTrue(shown(first));
	}

	static LayoutApplet applet(String... parameters) throws Exception {
		LayoutApplet applet = Swing.onEDT(() -> new LayoutApplet());
		AppletStub stub = (AppletStub) Proxy.newProxyInstance(LayoutTest.class.getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> switch (method.getName()) {
					case "getParameter" -> List.of(parameters).contains(args[0]) ? parameters[List.of(parameters).indexOf(args[0]) + 1] : null;
					case "getAppletContext" -> proxy;
					case "getDocumentBase", "getCodeBase" -> dir.toUri().toURL();
					case "isActive" -> true;
					default -> null;
				});
		Swing.onEDT(() -> { applet.setStub(stub); applet.init(); return null; });
		return applet;
	}

	@Test
	void theAppletShowsItsViewParameterInItselfOrStandalone() throws Exception {
		String view = source("applet.jfc", "<jfc title=\"Applet\" icon=\"none.png\"><JLabel text=\"in applet\" id=\"label\"/></jfc>");
		Layout inside = applet("view", view).getPark();
		assertTrue(shown(inside));
		assertEquals("in applet", ((JLabel) inside.getAssembly().getComponentById("label")).getText());

		Layout standalone = applet("view", view, "standalone", "true").getPark();
		try {
			assertTrue(shown(standalone));
			assertEquals("Applet - Zendelix Layout", Swing.onEDT(() -> standalone.getFrame().getTitle()));
		} finally {
			Swing.onEDT(() -> { standalone.getFrame().dispose(); return null; });
		}
	}

	@Test
	void theFormatFollowsTheEnding() {
		assertEquals(LayoutFormat.JFC, LayoutFormat.basedOnSuffix("a.dsx").getFormat());
		assertEquals(LayoutFormat.JFC3D, LayoutFormat.basedOnSuffix("a.jfc3d").getFormat());
		assertEquals(LayoutFormat.XML, LayoutFormat.basedOnSuffix("a.graph").getFormat());
	}
}
