package com.zendelix.massive;

import com.zendelix.ds.console.Console;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

/**
 * Part of massive.
 * A file or URL dropped on the panel is browsed.
 */
public class MassivePanelDropTargetListener implements DropTargetListener {
	MassivePanel parent;

	public MassivePanelDropTargetListener(MassivePanel pane) {
		parent=pane;
	}

	public void dragEnter(DropTargetDragEvent dtde) {
	}

	public void dragOver(DropTargetDragEvent dtde) {
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {
	}

	public void dragExit(DropTargetEvent dte) {
	}

	public void drop(DropTargetDropEvent e) {
		try {
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			Transferable t=e.getTransferable();

			if (t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				List list=(List)t.getTransferData(DataFlavor.javaFileListFlavor);
				parent.browse(((File)list.get(0)).toURI().toString());
			} else if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				parent.browse(((String)t.getTransferData(DataFlavor.stringFlavor)).trim());
			} else {
				e.dropComplete(false);
				return;
			}
			e.dropComplete(true);
		} catch (Exception x) {
			Console.warn(this, x);
			e.dropComplete(false);
		}
	}
}
