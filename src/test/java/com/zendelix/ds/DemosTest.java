package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The framework's demo mains each open their window. */
class DemosTest {

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	private static boolean opened(List<Window> before) {
		for (Window w : Window.getWindows()) if (w.isShowing() && !before.contains(w)) return true;
		return false;
	}

	@ParameterizedTest
	@ValueSource(strings = {"About", "State", "StatusBar", "MemoryPanel", "Notice", "ApplicationDialog",
			"ApplicationProgressDialog", "AlphaPanel", "ItemRendererThumbnails", "FrameExtension",
			"menu.ActionShowHideStatusBar", "menu.MenuProject", "menu.SearchReplace", "SoftwareUpdateMain",
			"..sparks.SoftwareUpdateDialog", "..sparks.SparksLoginPanel"})
	void opensItsWindow(String demo) throws Exception {
		String name = demo.startsWith("..") ? "com.zendelix" + demo.substring(1) : "com.zendelix.ds." + demo;
		List<Window> before = Arrays.asList(Window.getWindows());
		int applications = Application.getInstanceCount();
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Thread main = new Thread(() -> {
			try {
				Class.forName(name).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			} catch (Throwable t) {
				failure.set(t.getCause() != null ? t.getCause() : t);
			}
		});
		main.setDaemon(true);
		main.start();
		try {
			assertTrue(Swing.waitFor(() -> failure.get() != null || opened(before), 10000), "no window");
			assertNull(failure.get());
		} finally {
			Swing.onEDT(() -> {
				for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
				return null;
			});
			List<Application> started = new ArrayList<Application>();
			for (int i = applications; i < Application.getInstanceCount(); i++) started.add(Application.getInstance(i));
			for (Application a : started) Application.exit(a);
		}
	}

	@Test
	void theStatusBarKeepsItsTextWhenTheProgressShows() throws Exception {
		List<Window> before = Arrays.asList(Window.getWindows());
		StatusBar.main(new String[0]);
		try {
			JLabel status = Swing.onEDT(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JFrame && !before.contains(w)) return Swing.find(((JFrame) w).getContentPane(), JLabel.class, "status");
				return null;
			});
			assertEquals("Loading stuff and blah", Swing.onEDT(status::getText));
		} finally {
			Swing.onEDT(() -> {
				for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
				return null;
			});
		}
	}
}
