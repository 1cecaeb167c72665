package com.zendelix.hybrid.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.Swing;
import com.zendelix.hybrid.core.EmbeddedPanel;

import java.awt.Dimension;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class JJHMainTest {

	static final String CONTENT = "<java class='java.beans.XMLDecoder'><object class='com.zendelix.ds.layout.jxml.jfc.JFCAssembly'>"
			+ "<void method='add'><object class='javax.swing.JLabel' id='greeting'><string>Waiting</string></object></void>"
			+ "<void method='register'><string>greeting</string><object idref='greeting'/></void></object></java>";

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	static AIRDescriptor.ApplicationXml parse(String xml) throws Exception {
		AIRDescriptor descriptor = new AIRDescriptor();
		descriptor.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		assertEquals("application", descriptor.getDocument().getDocumentElement().getLocalName());
		return descriptor.getApplicationXml();
	}

	@Test
	void aDescriptorIsParsedIntoItsFields() throws Exception {
		AIRDescriptor.ApplicationXml xml = parse("<application xmlns='http://ns.adobe.com/air/application/1.0'>"
				+ "<id>com.example.hello</id><filename>Hello</filename><name>Hello App</name><version>1.2</version>"
				+ "<initialWindow><title>Hi</title><content>hello.jxml</content><systemChrome>none</systemChrome>"
				+ "<visible>false</visible><resizable>false</resizable><width>300</width><height>200</height><x>10</x><y>20</y></initialWindow>"
				+ "<icon><image16x16>icons/16.png</image16x16><image32x32>icons/32.png</image32x32></icon>"
				+ "<script>hello.js</script><traymenu>true</traymenu><grabber>true</grabber><website>http://127.0.0.1/</website></application>");
		assertEquals("com.example.hello Hello Hello App 1.2 Hi hello.jxml none icons/16.png hello.js http://127.0.0.1/",
				String.join(" ", xml.id, xml.filename, xml.name, xml.version, xml.title, xml.content, xml.systemChrome, xml.icon,
						xml.script, xml.website));
		assertEquals(new Dimension(300, 200), new Dimension(xml.width, xml.height));
		assertEquals(new Point(10, 20), new Point(xml.x, xml.y));
		assertFalse(xml.visible || xml.resizable);
		assertTrue(xml.traymenu && xml.grabber);

		// what a bare descriptor leaves: a visible, resizable, standard window of the runner's size, no icon or script
		xml = parse("<application><id>bare</id><initialWindow><content>c.jxml</content></initialWindow></application>");
		assertTrue(xml.visible && xml.resizable && !xml.traymenu && !xml.grabber);
		assertEquals("standard", xml.systemChrome);
		assertEquals("", xml.icon);
		assertNull(xml.script);
		assertEquals(0, xml.width + xml.height + xml.x + xml.y);
	}

	static String app(Path dir, String window, String script) throws Exception {
		// its own id: the window's size and place are kept per application
		Files.writeString(dir.resolve("hello.jxml"), CONTENT);
		Files.writeString(dir.resolve("hello.js"), script);
		Files.writeString(dir.resolve("application.xml"), "<application xmlns='http://ns.adobe.com/air/application/1.0'>"
				+ "<id>" + dir.getFileName() + "</id><filename>HybridTest</filename><name>Hybrid Test</name><version>1.0</version>"
				+ "<initialWindow>" + window + "</initialWindow><script>hello.js</script></application>");
		return dir.resolve("application.xml").toString();
	}

	final List<JJHMain> started = new ArrayList<JJHMain>();

	JJHMain shown(String... args) throws Exception {
		JJHMain main = new JJHMain(args);
		started.add(main);
		assertTrue(Swing.waitFor(main.getApplicationFrame()::isShowing, 30000));
		return main;
	}

	@AfterEach
	void close() throws Exception {
		for (JJHMain main : started) {
			Application.exit(main);
			Swing.onEDT(() -> { main.getApplicationFrame().dispose(); return null; });
		}
	}

	static String greeting(JJHMain main) {
		return main.getAssembly() == null ? null : ((JLabel) main.getComponentById("greeting")).getText();
	}

	@Test
	@Timeout(60)
	void theDescriptorsWindowShowsItsContentAndRunsItsScript(@TempDir Path dir) throws Exception {
		String descriptor = app(dir, "<title>Hello Hybrid</title><content>hello.jxml</content>"
				+ "<width>420</width><height>260</height><x>30</x><y>40</y>",
				"context.getApplication().getComponentById('greeting').setText('Hello from ' + context.getApplication().getApplicationName());");
		JJHMain main = shown(descriptor);
		JFrame frame = main.getApplicationFrame();
		assertEquals("Hello Hybrid", Swing.onEDT(frame::getTitle));
		assertEquals(new Dimension(420, 260), Swing.onEDT(frame::getSize));
		assertEquals(new Point(30, 40), Swing.onEDT(frame::getLocation));
		assertTrue(Swing.waitFor(() -> "Hello from HybridTest".equals(greeting(main)), 10000));
	}

	@Test
	@Timeout(60)
	void aScriptOnItsOwnThreadHoldsTheWindowBackNoLongerThanTheTimeout(@TempDir Path dir) throws Exception {
		String descriptor = app(dir, "<title>Slow</title><content>hello.jxml</content>",
				"java.lang.Thread.sleep(4000); context.getApplication().getComponentById('greeting').setText('Done');");
		JJHMain main = shown("-XrunScriptOnOwnThread", "-Xtimeout:1", descriptor);
		assertEquals("Waiting", greeting(main));
		assertTrue(Swing.waitFor(() -> "Done".equals(greeting(main)), 10000));
	}

	@Test
	@Timeout(60)
	void aMissingContentFileIsReportedInTheWindow(@TempDir Path dir) throws Exception {
		String descriptor = app(dir, "<title>Missing</title><content>missing.jxml</content>", "");
		JJHMain main = shown(descriptor);
		EmbeddedPanel panel = Swing.find(main.getApplicationFrame().getContentPane(), EmbeddedPanel.class, null);
		assertEquals("Assembly failed: \"" + new File(dir.toFile(), "missing.jxml").getPath() + "\"",
				Swing.onEDT(() -> panel.getProgress().getLogoStatus().getText()));
		assertNull(main.getAssembly());
	}
}
