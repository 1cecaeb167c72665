/*
 * Small demo that closes a dialog when Escape or the platform's menu-shortcut W is pressed.
 * hideLogic binds one action to both keystrokes, either through the older registerKeyboardAction
 * call or through the root pane's input and action maps. main builds a dialog with a text area,
 * binds its disposal through the older path, then centers and shows it.
 */
package com.zendelix;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class TestEscape {
	public static void hideLogic(
			JComponent panel,
			AbstractAction hide,
			boolean old) {
		if (old) {
			panel.registerKeyboardAction(
					hide,
					KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit
							.getDefaultToolkit().getMenuShortcutKeyMask()),
							JComponent.WHEN_IN_FOCUSED_WINDOW);
			panel.registerKeyboardAction(hide, KeyStroke.getKeyStroke(
					KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		} else {
			// Both keystrokes map to the same action key, which links them to the single
			// action-map entry added below.
			panel.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
					.put(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit
							.getDefaultToolkit().getMenuShortcutKeyMask()),
							"Escape");
			panel.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
					.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
							"Escape");
			panel.getRootPane().getActionMap().put("Escape", hide);
		}
	}

	public static void main(String[] args) {
		final JDialog dialog = new JDialog();
		dialog.setTitle("Press ESC key when combo is focused");
		dialog.setLayout(new FlowLayout());

		JRootPane rootPane = dialog.getRootPane();

		dialog.add (new JTextArea ("dffdsdfs"));
		AbstractAction aa = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}

		};

		hideLogic(rootPane, aa, true);

		dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		dialog.pack();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centering example: for a 1920-wide screen and a 400-wide dialog, x = (1920 - 400) / 2 =
		// 760.
		dialog.setLocation((d.width - dialog.getWidth()) / 2,
				(d.height - dialog.getHeight()) / 2);
		dialog.setVisible(true);
	}

}
