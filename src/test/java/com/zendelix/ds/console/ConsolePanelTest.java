package com.zendelix.ds.console;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;

import java.io.PrintStream;

import javax.swing.JButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

class ConsolePanelTest {

	@Test
	void theConsoleShowsSystemOutAndErrUntilItIsShutDown() throws Exception {
		PrintStream out = System.out, err = System.err;
		ConsolePanel console = Swing.onEDT(() -> new ConsolePanel());
		try {
			JTextArea log = Swing.find(console, JTextArea.class, null);
			System.out.println("printed to System.out");
			System.err.println("printed to System.err");
			assertTrue(Swing.waitFor(() -> log.getText().contains("printed to System.out")
					&& log.getText().contains("printed to System.err"), 5000), log.getText());

			Swing.onEDT(() -> { Swing.find(console, JButton.class, "clear").doClick(); return null; });
			assertFalse(log.getText().contains("printed"));
		} finally {
			console.shutdown();
		}
		assertSame(out, System.out);
		assertSame(err, System.err);
	}
}
