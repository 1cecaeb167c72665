package com.zendelix.ds.runtime;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.Swing;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class DSRTest {

	@Test
	void runsEachClassMainAndShowsItsOutputInTheConsoleAndLaunchRunsThemAgain() throws Exception {
		DSR dsr = new DSR(new String[] {"com.zendelix.ds.sharedvm.tools.BootManager,com.zendelix.ds.util.StartupLogic"});
		String other = "StartupLogic is not supported";
		try {
			JTextArea log = Swing.find(dsr.getApplicationFrame().getContentPane(), JTextArea.class, null);
			assertTrue(Swing.waitFor(() -> log.getText().contains("Hello World !") && log.getText().contains(other), 10000), log.getText());

			JButton launch = Swing.find(dsr.getApplicationFrame().getContentPane(), JButton.class, "launch");
			assertTrue(launch.isEnabled());
			Swing.onEDT(() -> { launch.doClick(); return null; });
			assertTrue(Swing.waitFor(() -> log.getText().indexOf("Hello World !") != log.getText().lastIndexOf("Hello World !")
				&& log.getText().indexOf(other) != log.getText().lastIndexOf(other), 10000), log.getText());
		} finally {
			Application.exit(dsr);
		}
	}

	@Test
	void withoutAClassTheLaunchButtonIsDisabled() throws Exception {
		DSR dsr = new DSR(new String[0]);
		try {
			JButton launch = Swing.find(dsr.getApplicationFrame().getContentPane(), JButton.class, "launch");
			assertFalse(launch.isEnabled());
		} finally {
			Application.exit(dsr);
		}
	}
}
