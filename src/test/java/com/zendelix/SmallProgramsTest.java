package com.zendelix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.Swing;

import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class SmallProgramsTest {

	/** The shown window of that type whose title starts with the text, waiting for it to come up. */
	static <T extends Window> T window(Class<T> type, String title) throws Exception {
		Window[] found = new Window[1];
		Swing.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				String t = w instanceof JFrame ? ((JFrame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
				if (type.isInstance(w) && w.isShowing() && t != null && t.startsWith(title)) found[0] = w;
			}
			return found[0] != null;
		}, 10000);
		assertNotNull(found[0], title);
		return type.cast(found[0]);
	}

	static MouseWheelEvent wheel(int rotation) {
		return new MouseWheelEvent(TestSlider.slider, MouseWheelEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 5, 5, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation);
	}

	@Test
	void theWheelMovesTheSliderOneStepEachWay() throws Exception {
		TestSlider.main(new String[0]);
		JFrame frame = window(JFrame.class, "Scrollable Slider");
		try {
			int start = Swing.onEDT(() -> TestSlider.slider.getValue());
			Swing.onEDT(() -> { TestSlider.slider.dispatchEvent(wheel(1)); return null; });
			assertEquals(start + 1, (int) Swing.onEDT(() -> TestSlider.slider.getValue()));
			Swing.onEDT(() -> { TestSlider.slider.dispatchEvent(wheel(-1)); TestSlider.slider.dispatchEvent(wheel(-1)); return null; });
			assertEquals(start - 1, (int) Swing.onEDT(() -> TestSlider.slider.getValue()));
		} finally {
			Swing.onEDT(() -> { frame.dispose(); return null; });
		}
	}

	@Test
	void theSortingTableShowsTheRowsWithTypedColumns() throws Exception {
		TestTable.main(new String[0]);
		JFrame frame = window(JFrame.class, "Sorting JTable");
		try {
			JTable table = Swing.onEDT(() -> Swing.find(frame.getContentPane(), JTable.class, null));
			assertEquals(SortTable.rows.length, (int) Swing.onEDT(() -> table.getRowCount()));
			assertTrue(SortTable.rows.length > 0);
			for (int c = 0; c < 3; c++) {
				final int column = c;
				assertEquals(SortTable.rows[0][c], Swing.onEDT(() -> table.getValueAt(0, column)));
			}
			assertEquals(Double.class, Swing.onEDT(() -> table.getColumnClass(2)));
		} finally {
			Swing.onEDT(() -> { frame.dispose(); return null; });
		}
	}

	@Test
	void escapeClosesTheDialog() throws Exception {
		TestEscape.main(new String[0]);
		JDialog dialog = window(JDialog.class, "Press ESC");
		try {
			Swing.onEDT(() -> { dialog.toFront(); dialog.requestFocus(); return null; });
			assertTrue(Swing.waitFor(() -> dialog.isFocused(), 5000), "dialog focused");
			Robot robot = new Robot();
			robot.keyPress(KeyEvent.VK_ESCAPE);
			robot.keyRelease(KeyEvent.VK_ESCAPE);
			assertTrue(Swing.waitFor(() -> !dialog.isDisplayable(), 5000), "dialog closed");
		} finally {
			Swing.onEDT(() -> { dialog.dispose(); return null; });
		}
	}
}
