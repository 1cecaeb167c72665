package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zendelix.ds.content.Content;

import java.awt.Dimension;
import java.awt.Point;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ApplicationTest {

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@Test
	void sizeAndLocationAreKeptAcrossRuns() throws Exception {
		Application first = new Application("State Test", new String[0], new Dimension(300, 200));
		Swing.onEDT(() -> {
			first.getApplicationFrame().setSize(321, 234);
			first.getApplicationFrame().setLocation(40, 50);
			return null;
		});
		Application.exit(first);
		first.getShutdown().join(10000);

		Application second = new Application("State Test", new String[0], new Dimension(300, 200));
		try {
			second.showApplication();
			assertEquals(new Dimension(321, 234), Swing.onEDT(() -> second.getApplicationFrame().getSize()));
			assertEquals(new Point(40, 50), Swing.onEDT(() -> second.getApplicationFrame().getLocation()));
		} finally {
			Application.exit(second);
		}
	}

	@Test
	void aLanguageSwitchRenamesTheNamedComponents() throws Exception {
		Application application = new Application("Language Test", new String[0], new Dimension(300, 200));
		try {
			JButton launch = Swing.onEDT(() -> {
				JButton button = new JButton("launch");
				button.setName("launch");
				application.getApplicationFrame().getContentPane().add(button);
				return button;
			});
			Swing.onEDT(() -> { application.changeLanguage("no"); return null; });
			assertEquals("Start", launch.getText());
			assertEquals("Avbryt", Content.getString("cancel"));
			Swing.onEDT(() -> { application.changeLanguage("us"); return null; });
			assertEquals("Launch", launch.getText());
			assertEquals("Cancel", Content.getString("cancel"));
		} finally {
			Application.exit(application);
		}
	}

	@Test
	void contentAnswersAMissingKeyWithTheKey() {
		assertEquals("no-such-text", Content.getString("no-such-text"));
	}
}
