/*
 * Opens a file the user picks into the editor's text area. OpenAction, bound to the platform
 * shortcut key plus O, asks for a file, puts an empty PlainDocument into the text area, retitles
 * the window and starts this thread. The thread appends the file's contents to that document in
 * chunks of up to 4096 characters. It then sets up undo/redo for the text area with the editor's
 * buttons, and read errors are shown in a dialog on the event thread.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Import the file into the given container
 */
public class AlterFileLoader extends Thread {
    Alter alter;
    Document doc;
    File f;

    public static class OpenAction extends AbstractAction {
        Alter alter;

        OpenAction(Alter alter) {
            super("open");
            this.alter = alter;

            // The display name comes from Content under "open" and replaces the "open" passed to
            // super.
            putValue(Action.NAME, Content.getString("open"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,
                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }

        public void actionPerformed(ActionEvent e) {
            JFileChooser chooser = new JFileChooser();
            int ret = chooser.showOpenDialog(alter.getApplicationFrame());

            if (ret != JFileChooser.APPROVE_OPTION)
                return;

            File f = chooser.getSelectedFile();

            // Only a regular, readable file is loaded; a directory or an unreadable file gets an
            // error dialog.
            if (f.isFile() && f.canRead()) {

                Document doc = alter.getCurrent().getDocument();
                Document newDoc = new PlainDocument();

                // The empty document goes in before loading starts, so the old text disappears at
                // once and the loader appends into a blank document.
                alter.getCurrent().setDocument(newDoc);

                alter.setTitle(f.getName() + " - Alter");

                Thread loader = new AlterFileLoader(alter, f, alter.getCurrent()
                    .getDocument());

                loader.start();
            } else {
                JOptionPane.showMessageDialog(alter.getApplicationFrame(),
                    "Could not open file: " + f, "Error opening file",
                    JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    AlterFileLoader(Alter alter, File f, Document doc) {
        // Priority 4 is one step below Thread.NORM_PRIORITY, which is 5.
        setPriority(4);
        this.alter = alter;
        this.f = f;
        this.doc = doc;
    }

    public void run() {
        try {
            Reader in = new FileReader(f);
            char[] buff = new char[4096];
            int nch;

            // Each pass appends up to 4096 characters at the document's end; a 10000-character
            // file arrives as 4096, 4096 and 1808 when every read fills the buffer, and read may
            // return fewer.
            while ((nch = in.read(buff, 0, buff.length)) != -1) {
                doc.insertString(doc.getLength(), new String(buff, 0, nch), null);

                Console.info(this, nch + "");
            }

            in.close();
        } catch (final IOException e) {
            final String msg = e.getMessage();

            // The dialog is posted to the event thread, since this code runs on the loader thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(alter.getApplicationFrame(),
                        "Could not open file: " + msg, "Error opening file",
                        JOptionPane.ERROR_MESSAGE);
                }
            });

        } catch (BadLocationException e) {
            System.err.println(e.getMessage());
        }

        // Placed after the try, so it runs whether reading succeeded or failed.
        AlterUndoRedo.create(alter.getCurrent(), alter.getUndoButton(), alter
            .getRedoButton());

        Console.info(this, "completed");
    }
}
