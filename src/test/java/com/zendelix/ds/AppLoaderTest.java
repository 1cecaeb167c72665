package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class AppLoaderTest {

	static List<String> titles() {
		return Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).map(Frame::getTitle).toList();
	}

	@Test
	void theLauncherOpensTheExamplesInTheLayoutViewer() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		System.setProperty("zendelix.layout.xslt-from-jar", "true");
		try {
			AppLoader.main(new String[0]);
			assertTrue(Swing.waitFor(() -> titles().containsAll(List.of("Screenshot - Zendelix Layout", "Darkstar - Zendelix Layout")), 20000),
					titles().toString());
		} finally {
			Swing.onEDT(() -> {
				for (Frame frame : Frame.getFrames())
					if (frame.getTitle().endsWith("Zendelix Layout")) frame.dispose();
				return null;
			});
		}
	}
}
