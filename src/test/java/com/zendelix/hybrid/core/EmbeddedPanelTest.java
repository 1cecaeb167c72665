package com.zendelix.hybrid.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.layout.LayoutProgress;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;
import com.zendelix.hybrid.JApplication;
import com.zendelix.hybrid.JScripting;

import java.awt.Color;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

public class EmbeddedPanelTest {

	/** Records its life cycle; created from JXML. */
	public static class Recorder extends JPanel implements AssemblyComponent {
		public final List<String> calls = new ArrayList<String>();
		public AssemblyContext context;

		public void initialize(AssemblyContext context) { this.context = context; calls.add("initialize"); }
		public void start() { calls.add("start"); }
		public void stop() { calls.add("stop"); }
		public void destroy() { calls.add("destroy"); }
	}

	static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	@Timeout(30)
	void mainShowsTheDefaultAssemblyWithItsComponentsStarted() throws Exception {
		List<Window> before = Arrays.asList(Window.getWindows());
		EmbeddedPanel.main(new String[0]);
		EmbeddedPanel panel = null;
		try {
			assertTrue(Swing.waitFor(() -> Window.getWindows().length > before.size(), 10000));
			for (Window w : Window.getWindows()) if (!before.contains(w) && panel == null) panel = Swing.find(w, EmbeddedPanel.class, null);
			EmbeddedPanel shown = panel;
			assertTrue(Swing.waitFor(shown::isLoaded, 10000));
			// the console (a ConsoleApp of the assembly) shows what the started components logged
			JTextArea console = Swing.find((ConsoleApp) shown.getAssembly().getComponentById("console"), JTextArea.class, null);
			assertTrue(Swing.waitFor(() -> console.getText().contains("Hybrid: START"), 10000), console.getText());
		} finally {
			if (panel != null) panel.stop();
			Swing.onEDT(() -> {
				for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
				return null;
			});
		}
	}

	@Test
	@Timeout(30)
	void registeredComponentsAreInitializedWithThePanelsContextThenStartedAndStopped() throws Exception {
		String jxml = "<java class='java.beans.XMLDecoder'><object class='com.zendelix.ds.layout.jxml.jfc.JFCAssembly'>"
				+ "<void method='add'><object class='" + Recorder.class.getName() + "' id='r'/></void>"
				+ "<void method='register'><string>recorder</string><object idref='r'/></void>"
				+ "<void method='add'><object class='" + Effects3DApp.class.getName() + "' id='gl'><void property='fps'><int>30</int></void></object></void>"
				+ "<void method='register'><string>effects3d</string><object idref='gl'/></void></object></java>";
		List<String> host = new ArrayList<String>();
		EmbeddedPanelHost resolver = new EmbeddedPanelHost() {
			public void initializationCompleted() { host.add("completed"); }
			public void setAssemblyFilepath(String filepath) {}
			public InputStream getStream(String filepath) { host.add(filepath); return stream(jxml); }
			public URL getAsset(String filepath) { return null; }
			public InputStream getAssetAsStream(String filepath) { return stream("asset " + filepath); }
		};
		JApplication application = (JApplication) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { JApplication.class }, (proxy, method, args) -> null);
		JScripting scripting = (JScripting) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { JScripting.class }, (proxy, method, args) -> null);
		List<Object> events = new ArrayList<Object>();
		EmbeddedPanel panel = Swing.onEDT(() -> new EmbeddedPanel(resolver));
		panel.setAssemblyPath("view.jxml");
		panel.setHostApplication(application);
		panel.setScripting(scripting);
		panel.addHybridListener(e -> events.add(e.getType() + (e.getSource() == panel)));
		// a progress indicator given before start is the one shown
		LayoutProgress custom = Swing.onEDT(() -> new LayoutProgress(Color.WHITE, Color.BLACK));
		Swing.onEDT(() -> { panel.setProgress(custom); return null; });
		assertEquals(List.of(custom), Arrays.asList(panel.getComponents()));
		panel.start();

		assertTrue(Swing.waitFor(() -> panel.isLoaded() && ((Recorder) panel.getAssembly().getComponentById("recorder")).calls.size() == 2, 10000));
		Recorder recorder = (Recorder) panel.getAssembly().getComponentById("recorder");
		assertEquals(List.of("initialize", "start"), recorder.calls);
		assertEquals(List.of("view.jxml", "completed"), host);
		assertEquals(List.of("createdtrue"), events);
		CommonContext context = (CommonContext) recorder.context;
		assertFalse(context.isRunningAsApplet());
		assertSame(application, context.getApplication());
		assertSame(scripting, context.getScripting());
		assertSame(panel.getAssembly(), context.getAssembly());
		assertEquals("asset app/x", new String(context.getAssetAsStream("app/x").readAllBytes(), StandardCharsets.UTF_8));

		panel.stop();
		assertEquals(List.of("initialize", "start", "stop"), recorder.calls);
		// "effects3d" comes before "recorder" in the registry, so it was started before it
		Effects3DApp gl = (Effects3DApp) panel.getAssembly().getComponentById("effects3d");
		assertEquals(0, gl.getFps());

		// started again, the loaded components resume: nothing is loaded twice
		panel.start();
		assertEquals(List.of("initialize", "start", "stop", "start"), recorder.calls);
		assertEquals(List.of("view.jxml", "completed"), host);
		assertEquals(30, gl.getFps());
	}
}
