package com.zendelix.ds.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.hybrid.core.Hybrid;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.lang.reflect.Proxy;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class CachedLayoutAppletTest {

	static CachedLayoutApplet applet(String view) throws Exception {
		CachedLayoutApplet applet = Swing.onEDT(CachedLayoutApplet::new);
		AppletStub host = (AppletStub) Proxy.newProxyInstance(CachedLayoutAppletTest.class.getClassLoader(),
				new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, method, args) -> switch (method.getName()) {
					case "getParameter" -> "view".equals(args[0]) ? view : null;
					case "getAppletContext" -> proxy;
					default -> null;
				});
		Swing.onEDT(() -> { applet.setStub(host); applet.init(); return null; });
		return applet;
	}

	@Test
	@Timeout(30)
	void thePackagedViewReplacesTheProgressPanel() throws Exception {
		CachedLayoutApplet applet = applet("CachedLayoutApplet.xml");
		assertTrue(Swing.waitFor(() -> Swing.find(applet.getContentPane(), Hybrid.class, null) != null, 10000));
		assertEquals("Cached Layout", Swing.onEDT(() -> Swing.find(applet.getContentPane(), JLabel.class, "title").getText()));
		assertNull(Swing.onEDT(() -> Swing.find(applet.getContentPane(), LayoutProgress.class, null)));

		CachedLayoutApplet none = applet(null);
		assertEquals("No view parameter defined", Swing.onEDT(() -> Swing.find(none.getContentPane(), LayoutProgress.class, null).getLogoStatus().getText()));

		CachedLayoutApplet corrupt = applet("corrupt.xml");
		JLabel status = Swing.find(corrupt.getContentPane(), LayoutProgress.class, null).getLogoStatus();
		assertTrue(Swing.waitFor(() -> "Assembly not found or corrupt".equals(status.getText()), 10000), status.getText());
	}
}
