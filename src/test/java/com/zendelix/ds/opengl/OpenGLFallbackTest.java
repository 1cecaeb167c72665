package com.zendelix.ds.opengl;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Without JOGL's native libraries the GL mains keep their own fallback. */
class OpenGLFallbackTest {

	static <T extends Component> T shown(Class<T> type) throws Exception {
		return Swing.onEDT(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JFrame) {
					T found = Swing.find(((JFrame) w).getContentPane(), type, null);
					if (found != null) return found;
				}
			return null;
		});
	}

	static void close(Component c) throws Exception {
		Swing.onEDT(() -> {
			SwingUtilities.getWindowAncestor(c).dispose();
			return null;
		});
	}

	static boolean loading() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("SimpleOpenGL loading a renderer")) return true;
		return false;
	}

	@Test
	void effects3DKeepsItsPlaceholderWhenJOGLCannotLoad() throws Exception {
		Effects3D.main(new String[0]);
		assertTrue(Swing.waitFor(() -> !loading(), 10000));
		Effects3D panel = Effects3D.sogl;
		assertTrue(panel.isShowing());
		assertNull(panel.getGlPanel());
		assertTrue(Swing.onEDT(() -> panel.getComponent(0)) instanceof RemoveablePanel);
		close(panel);
	}

	@Test
	void theHeavyResizePanelsOpenWithTheirOwnViewWhenNoGLCanvasCanBeMade() throws Exception {
		CustomHeavyResizePanel.main(new String[0]);
		CustomHeavyResizePanel custom = shown(CustomHeavyResizePanel.class);
		assertNotNull(custom);
		assertTrue(custom.getViewportView() instanceof JLabel);
		close(custom);

		ObsoleteHeavyResizePanel.main(new String[0]);
		ObsoleteHeavyResizePanel obsolete = shown(ObsoleteHeavyResizePanel.class);
		assertNotNull(obsolete);
		assertTrue(obsolete.getViewportView() instanceof JLabel);
		close(obsolete);
	}
}
