package com.zendelix.ds.look;

import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.text.DefaultEditorKit;

/**
 * Gives the text components the platform's menu shortcut (Command on the Mac) for
 * copy, cut, paste and select all.
 */
public class NativeEditorKit {
	private static final String[] INPUT_MAPS = {"TextField.focusInputMap", "PasswordField.focusInputMap",
		"TextArea.focusInputMap", "TextPane.focusInputMap", "EditorPane.focusInputMap", "FormattedTextField.focusInputMap"};

	public static void apply() {
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

		for(int i=0; i<INPUT_MAPS.length; i++) {
			InputMap map = (InputMap) UIManager.get(INPUT_MAPS[i]);

			if(map!=null) {
				map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), DefaultEditorKit.copyAction);
				map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, mask), DefaultEditorKit.cutAction);
				map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), DefaultEditorKit.pasteAction);
				map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask), DefaultEditorKit.selectAllAction);
			}
		}
	}
}
