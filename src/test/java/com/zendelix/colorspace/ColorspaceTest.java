package com.zendelix.colorspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Application;
import com.zendelix.ds.Swing;

import java.awt.Color;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.JWindow;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Colorspace as a user meets it: Capture color over a window of a known color.
 */
class ColorspaceTest {
	static final Color SWATCH = new Color(0x3366cc);
	static Colorspace colorspace;
	static JWindow swatch;
	static Robot robot;
	static PrintStream out;
	static ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeAll
	static void start() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		out = System.out;
		System.setOut(new PrintStream(printed, true));
		robot = new Robot();
		swatch = Swing.onEDT(() -> {
			JWindow w = new JWindow();
			w.getContentPane().setBackground(SWATCH);
			w.setBounds(100, 100, 200, 200);
			w.setVisible(true);
			return w;
		});
		colorspace = new Colorspace(new String[0]);
	}

	@AfterAll
	static void stop() throws Exception {
		System.setOut(out);
		Application.exit(colorspace);
		Swing.onEDT(() -> { swatch.dispose(); return null; });
	}

	@BeforeEach
	void clear() {
		printed.reset();
	}

	/** Starts Capture color with its button and brings the pick point (13 pixels up and left of the mouse) over x, y. */
	void pickOver(int x, int y) throws Exception {
		Quaqua15ColorPicker picker = Swing.find(colorspace.getApplicationFrame().getContentPane(), Quaqua15ColorPicker.class, null);
		Swing.onEDT(() -> { picker.getPickerButton().doClick(); return null; });
		robot.mouseMove(x + 13, y + 13);
		robot.delay(400);
		robot.waitForIdle();
	}

	boolean printedLine(String line) throws InterruptedException {
		return Swing.waitFor(() -> printed.toString().lines().anyMatch(line::equals), 5000);
	}

	static String clipboardText() {
		try {
			return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	void aCapturedColorIsPrintedCopiedAndSetOnTheWheel() throws Exception {
		pickOver(200, 200);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		assertTrue(printedLine("#3366cc"), printed.toString());
		// printed first, copied right after
		assertTrue(Swing.waitFor(() -> "#3366cc".equals(clipboardText()), 5000));
		assertEquals(SWATCH, Swing.onEDT(() -> colorspace.getColorWheel().getColor()));
	}

	@Test
	void withDecimalRGBTheColorIsPrintedAsRedGreenBlue() throws Exception {
		Swing.onEDT(() -> { colorspace.decimalRGB().setSelected(true); return null; });
		try {
			pickOver(150, 250);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			assertTrue(printedLine("51.102.204"), printed.toString());
		} finally {
			Swing.onEDT(() -> { colorspace.decimalRGB().setSelected(false); return null; });
		}
	}

	@Test
	void escapeCancelsTheCapture() throws Exception {
		Swing.onEDT(() -> { colorspace.getColorWheel().setColor(Color.RED); return null; });
		pickOver(200, 150);
		robot.keyPress(KeyEvent.VK_ESCAPE);
		robot.keyRelease(KeyEvent.VK_ESCAPE);
		robot.delay(300);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(500);
		assertFalse(printed.toString().contains("#3366cc"), printed.toString());
		assertEquals(Color.RED, Swing.onEDT(() -> colorspace.getColorWheel().getColor()));
	}

	@Test
	void withoutASerialTheLicensedFeaturesStayLocked() throws Exception {
		assertTrue(colorspace.getColorWheel().getActionMap().get("Copy color").isEnabled());
		assertFalse(colorspace.getColorWheel().getActionMap().get("History").isEnabled());
		assertFalse(colorspace.getColorWheel().getActionMap().get("Native Control").isEnabled());
	}
}
