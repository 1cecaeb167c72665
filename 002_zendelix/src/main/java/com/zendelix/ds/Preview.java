package com.zendelix.ds;

import java.awt.Image;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File view of the open dialog: image files show a small picture of themselves.
 */
public class Preview extends FileView {
	private static final int SIZE = 16;

	public Icon getIcon(File file) {
		String name = file.getName().toLowerCase();

		if(file.isFile() && (name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
			ImageIcon icon = new ImageIcon(file.getPath());

			if(icon.getIconWidth()>0) {
				return new ImageIcon(icon.getImage().getScaledInstance(SIZE, SIZE, Image.SCALE_FAST));
			}
		}

		return null;
	}
}
