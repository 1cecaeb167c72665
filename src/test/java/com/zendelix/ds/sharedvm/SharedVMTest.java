package com.zendelix.ds.sharedvm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;
import com.zendelix.ds.relay.Listener;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SharedVMTest {
	static Path dir;

	@BeforeAll
	static void home() throws Exception {
		dir = Files.createTempDirectory("sharedvm");
		System.setProperty("user.home", dir.toString());
	}

	/** A showing frame of that title that was not there before, once it holds a text area passing the check. */
	static Frame frame(List<Frame> before, String title, java.util.function.Predicate<String> text) throws Exception {
		Frame[] found = new Frame[1];
		assertTrue(Swing.waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				JTextArea area = Swing.find(f, JTextArea.class, null);
				if (!before.contains(f) && f.isShowing() && f.getTitle().startsWith(title)
						&& (text == null || (area != null && text.test(area.getText())))) found[0] = f;
			}
			return found[0] != null;
		}, 15000), "a new \"" + title + "\" window");
		return found[0];
	}

	static void close(Frame frame) throws Exception {
		Swing.onEDT(() -> { frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)); return null; });
		Swing.waitFor(() -> !frame.isShowing(), 10000);
	}

	@Test
	void launchesEachClassNamedInThisVM() throws Exception {
		List<Frame> before = Arrays.asList(Frame.getFrames());
		SharedVM.main(new String[] {"com.zendelix.colorspace.screen.LCDTest", "com.zendelix.ds.Alter"});
		Frame screenCheck = frame(before, "Screen Check", null);
		Frame alter = frame(before, "Alter", null);
		close(screenCheck);
		close(alter);
	}

	@Test
	void aLaunchLineOnTheRelayStartsTheClassWithItsArguments() throws Exception {
		int port = Listener.freePort();
		// the launcher sets up the relay on the port and joins it; both stay up for the rest of the run
		// (a launcher that loses the relay shows a dialog and marks launching offline)
		new SharedVMLauncher(true, "127.0.0.1", port, null);
		List<Frame> before = Arrays.asList(Frame.getFrames());
		Listener sender = Listener.join(port);
		// DSR takes its first argument as the class to run
		sender.send("#launch com.zendelix.ds.runtime.DSR com.zendelix.ds.sharedvm.tools.BootManager");
		close(frame(before, "com.zendelix.ds.sharedvm.tools.BootManager - Kestrel Runtime", t -> t.contains("Hello World !")));
	}
}
