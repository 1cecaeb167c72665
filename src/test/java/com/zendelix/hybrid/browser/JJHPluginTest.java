package com.zendelix.hybrid.browser;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.hybrid.core.ConsoleApp;
import com.zendelix.hybrid.core.EmbeddedPanel;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class JJHPluginTest {

	@Test
	@Timeout(30)
	void thePluginShowsItsAssemblyWithItsComponentsStartedAsAnApplet(@TempDir Path base) throws Exception {
		JJHPlugin applet = Swing.onEDT(JJHPlugin::new);
		AppletStub host = (AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> switch (method.getName()) {
					case "getParameter" -> "assembly".equals(args[0]) ? "/thisishybrid.xml" : null;
					case "getAppletContext" -> proxy;
					case "getDocumentBase", "getCodeBase" -> base.toUri().toURL();
					case "isActive" -> true;
					case "toString" -> "host";
					default -> null;
				});
		Swing.onEDT(() -> { applet.setStub(host); applet.init(); return null; });
		applet.start();
		EmbeddedPanel panel = Swing.find(applet.getContentPane(), EmbeddedPanel.class, null);
		try {
			assertTrue(Swing.waitFor(panel::isLoaded, 10000));
			// started in an applet, the console tells about the applet
			JTextArea console = Swing.find((ConsoleApp) panel.getAssembly().getComponentById("console"), JTextArea.class, null);
			assertTrue(Swing.waitFor(() -> console.getText().contains("Brightmoor Hybrid"), 10000), console.getText());
			// served from no known domain with no domain key: the authenticity warning stays
			assertTrue(Swing.waitFor(() -> Swing.find(applet.getContentPane(), JLabel.class, "do-not-remove-decoy") != null, 5000));
		} finally {
			applet.stop();
			applet.destroy();
		}
	}
}
