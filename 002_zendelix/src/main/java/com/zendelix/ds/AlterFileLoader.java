/*
 * Loads a chosen file into the editor. OpenAction asks for a file, rejects one that is not a
 * readable regular file, swaps a new empty PlainDocument into the text area, sets the title and
 * starts an AlterFileLoader thread. The thread appends the file's text to that document in chunks
 * and then reattaches undo/redo to the editor's text area.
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

public class AlterFileLoader extends Thread {
    Alter alter;
    Document doc;
    File f;

    public static class OpenAction extends AbstractAction {
        Alter alter;

        OpenAction(Alter alter) {
            super("open");
            this.alter = alter;
            // NAME is replaced by the localized "open" text; the accelerator is the menu shortcut
            // key plus O, which Alter binds window-wide.
            putValue(Action.NAME, Content.getString("open"));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }
            
        public void actionPerformed(ActionEvent evt) {
            // prompt for the file to open
            JFileChooser fc = new JFileChooser();

            int ret = fc.showOpenDialog(alter.getApplicationFrame());
            if (ret!=JFileChooser.APPROVE_OPTION) {
                return;
            }

            File f = fc.getSelectedFile();
            if (!f.isFile() || !f.canRead()) {
                JOptionPane.showMessageDialog(alter.getApplicationFrame(),
                        "Could not open file: " + f,
                        "Error opening file",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            Document oldDoc = alter.getCurrent().getDocument();
            // switch to a fresh document
            alter.getCurrent().setDocument(new PlainDocument());


            // remember filename
            alter.setTitle(f.getName()+" - Alter");

            // load data
            Thread t = new AlterFileLoader(alter, f, alter.getCurrent().getDocument());
            t.start();
        }
    }

    AlterFileLoader(Alter alter, File f, Document doc) {
        // Runs one step below normal priority so that loading gives way to the interface.
        setPriority(Thread.NORM_PRIORITY - 1);
        this.alter = alter;
        this.f = f;
        this.doc = doc;
    }

    public void run() {
        try {
            Reader in = new FileReader(f);
	    int nch;
            char[] buff = new char[4096];
            // Reads up to 4096 characters per pass, using FileReader's default charset, and
            // appends each pass at the document end so the chunks stay in order; a 10000-character
            // file takes three inserts of 4096, 4096 and 1808.
            while ((nch = in.read(buff, 0, buff.length)) != -1) {
                doc.insertString(doc.getLength(), new String(buff, 0, nch), null);
                Console.info(this,""+nch);
            }
            in.close();
        } catch (IOException e) {
            final String msg = e.getMessage();
            // The error dialog is posted to the event dispatch thread rather than shown from this
            // worker.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(alter.getApplicationFrame(), 
                        "Could not open file: " + msg,
                        "Error opening file",
                        JOptionPane.ERROR_MESSAGE);
                }
            });
        } catch (BadLocationException e) {
            System.err.println(e.getMessage());
        }
        // Runs after success and after either caught failure, so undo/redo is tied to the document
        // just loaded.
        AlterUndoRedo.create(alter.getCurrent(),alter.getUndoButton(), alter.getRedoButton());
        Console.info(this,"completed");
    }
}
