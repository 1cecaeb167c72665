package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

import org.junit.jupiter.api.Test;

class DragAndDropTest {

	@Test
	void aUriListFromAFileManagerGivesItsFirstFileAndTextIsLeftToTheTextArea() throws Exception {
		List<URI> read = new ArrayList<URI>();
		JTextArea text = new JTextArea("ab");
		text.setTransferHandler(new DragAndDrop(read::add));

		DataFlavor uriList = new DataFlavor("text/uri-list;class=java.lang.String");
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { uriList }; }
			public boolean isDataFlavorSupported(DataFlavor f) { return uriList.equals(f); }
			public Object getTransferData(DataFlavor f) { return "# from a file manager\r\nfile:///docs/a.txt\r\nfile:///docs/b.txt\r\n"; }
		};
		assertTrue(text.getTransferHandler().importData(new TransferHandler.TransferSupport(text, files)));
		assertEquals(List.of(new URI("file:///docs/a.txt")), read);
		assertEquals("ab", text.getText());

		text.setCaretPosition(1);
		assertTrue(text.getTransferHandler().importData(new TransferHandler.TransferSupport(text, new StringSelection("X"))));
		assertEquals("aXb", text.getText());
		assertEquals(1, read.size());
	}

	@Test
	void aPanelTakesFilesOnly() {
		JPanel panel = new JPanel();
		DragAndDrop dnd = new DragAndDrop(uri -> { });
		panel.setTransferHandler(dnd);
		assertFalse(dnd.canImport(new TransferHandler.TransferSupport(panel, new StringSelection("X"))));
		assertTrue(dnd.canImport(new TransferHandler.TransferSupport(panel, new AlterTest.FileList(new java.io.File("x.txt")))));
		assertEquals(TransferHandler.NONE, dnd.getSourceActions(panel));
	}
}
