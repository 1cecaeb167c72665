/*
 * Edit actions whose labels come from Content strings, each with a mnemonic and a shortcut built
 * on the platform's menu shortcut key. Cut, Copy and Paste take their behavior from
 * DefaultEditorKit, which acts on the text component that has focus. SelectAll and Find do no work
 * of their own and hand each event to the listener given to their constructor.
 */
package com.zendelix.ds.menu;

import com.zendelix.ds.content.Content;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

public class ActionEdit
{
	public static class Cut extends DefaultEditorKit.CutAction {
		public Cut() {
			putValue("Name", Content.getString("cut"));
			putValue("MnemonicKey", new Integer(KeyEvent.VK_T));
			// getMenuShortcutKeyMask gives Ctrl on most platforms and Command on macOS, so Ctrl+X
			// or Cmd+X follows the host convention.
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}
	}
	public static class Copy extends DefaultEditorKit.CopyAction {
		public Copy() {
			putValue("Name", Content.getString("copy"));
			putValue("MnemonicKey", new Integer(KeyEvent.VK_C));
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}
	}
	public static class Paste extends DefaultEditorKit.PasteAction {
		public Paste() {
			putValue("Name", Content.getString("paste"));
			putValue("MnemonicKey", new Integer(KeyEvent.VK_P));
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}
	}

	public static class SelectAll extends AbstractAction {
		private ActionListener listener;
		/**
		 * The listener is stored without a check, so it must be non-null by the time the action
		 * fires.
		 */
		public SelectAll(ActionListener foreward) {
			listener = foreward;
			putValue("Name", Content.getString("selectall"));
			putValue("MnemonicKey", new Integer(KeyEvent.VK_A));
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_A, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}
		public void actionPerformed(ActionEvent e) {
			// Forwards the same event object, so the listener sees the menu item or button as the
			// source.
			listener.actionPerformed(e);
		}
	}

	public static class Find extends AbstractAction {
		private ActionListener listener;
		public Find(ActionListener foreward) {
			listener = foreward;
			putValue("Name", Content.getString("find"));
			putValue("MnemonicKey", new Integer(KeyEvent.VK_F));
			putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_F, java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}
		public void actionPerformed(ActionEvent e) {
			listener.actionPerformed(e);
		}
	}
}
