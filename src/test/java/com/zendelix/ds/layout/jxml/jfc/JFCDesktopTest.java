package com.zendelix.ds.layout.jxml.jfc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.layout.Layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

class JFCDesktopTest {

	static AbstractButton button(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container && button((Container) c, text) != null) return button((Container) c, text);
		}
		return null;
	}

	@Test
	void newFrameOpensALayoutFrameAndCloseAllClosesThem() throws Exception {
		JFCDesktopPanel desktop = (JFCDesktopPanel) Swing.onEDT(() -> new JFCDesktop().getPanel());
		Swing.onEDT(() -> { button(desktop, "New Frame").doClick(); button(desktop, "New Frame").doClick(); return null; });
		assertTrue(Swing.waitFor(() -> desktop.getDesktop().getAllFrames().length == 2, 5000));
		assertNotNull(Swing.find(desktop.getDesktop().getAllFrames()[1].getContentPane(), Layout.class, null));
		Swing.onEDT(() -> { button(desktop, "Close All").doClick(); return null; });
		assertEquals(0, (int) Swing.onEDT(() -> desktop.getDesktop().getAllFrames().length));
	}

	@Test
	void takeScreenshotCapturesTheScreen() throws Exception {
		ScreenshotDemo demo = Swing.onEDT(() -> new ScreenshotDemo());
		List<Object> status = new ArrayList<Object>();
		demo.addPropertyChangeListener("status", e -> status.add(e.getNewValue()));
		Swing.onEDT(() -> { button(demo, "Take Screenshot Now !").doClick(); return null; });
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		assertEquals(List.of("Screenshot OK - " + screen.width + "x" + screen.height), status);
		assertEquals(screen.width, demo.screen.getWidth());
	}
}
