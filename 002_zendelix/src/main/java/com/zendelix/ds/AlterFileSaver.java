/*
 * Saves the editor's text to a chosen file. SaveAction asks for a target, sets the window title to
 * its name and starts an AlterFileSaver thread on the current document. The thread copies the
 * whole text under the document's read lock via render and writes it in 4096-character chunks with
 * a short pause after each. It reports success on the status bar and failure in a dialog.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class AlterFileSaver extends Thread {
    Alter alter;
    Document doc;
    File f;

    public static class SaveAction extends AbstractAction {
        Alter alter;

        SaveAction(Alter alter) {
            super("save");
            this.alter = alter;
            // NAME becomes the localized "save" text; the accelerator is the menu shortcut key
            // plus S, which Alter binds window-wide.
            putValue(Action.NAME, Content.getString("save"));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
        }
            
    
        public void actionPerformed(ActionEvent evt) {
        
            // prompt for the filename to save to
            JFileChooser fc = new JFileChooser();

            int ret = fc.showSaveDialog(alter.getApplicationFrame());
            if (ret!=JFileChooser.APPROVE_OPTION) {
                // document not saved
                return;
            }
    
            File f = fc.getSelectedFile();

            // remember filename
            alter.setTitle(f.getName()+" - Alter");

            // proceed to save actual data
            Thread t = new AlterFileSaver(alter, f, alter.getCurrent().getDocument());
            t.start();

        }
    }

    AlterFileSaver(Alter alter, File f, Document doc) {
        // One step below normal priority, as for loading, so writing gives way to the interface.
        setPriority(Thread.NORM_PRIORITY - 1);
        this.alter = alter;
        this.f = f;
        this.doc = doc;
    }


    public void run() {

        try {
            // Opening the writer creates or truncates the file before any text is read.
            Writer out = new FileWriter(f);

            // One-element arrays let the anonymous Runnable hand back its result and any
            // BadLocationException, since it can capture only final locals. render holds the read
            // lock, so the text cannot change partway through the copy.
            final String[] snapshot = new String[1];
            final BadLocationException[] failure = new BadLocationException[1];
            doc.render(new Runnable() {
                public void run() {
                    try {
                        snapshot[0] = doc.getText(0, doc.getLength());
                    } catch (BadLocationException e) {
                        failure[0] = e;
                    }
                }
            });
            // Rethrown here so that the outer BadLocationException handler deals with it like any
            // other.
            if (failure[0] != null) {
                throw failure[0];
            }

            // An empty document skips the loop and leaves an empty file; 10000 characters go out
            // as 4096, 4096 and 1808, logging offsets 4096, 8192 and 10000.
            int charsLeft = snapshot[0].length();
            int offset = 0;

            while (charsLeft > 0) {
                int count = Math.min(4096, charsLeft);
                out.write(snapshot[0], offset, count);
                charsLeft -= count;
                offset += count;
                Console.info(this,""+offset);
                try {
                    // A 10 ms pause after each chunk; an interruption is only printed, and writing
                    // continues.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            out.flush();
            out.close();
            alter.getStatusbar().setStatus("Saved to "+f);
        } catch (IOException e) {
            final String msg = e.getMessage();
            // The error dialog is posted to the event dispatch thread rather than shown from this
            // worker.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(alter.getApplicationFrame(), 
                        "Could not save file: " + msg,
                        "Error saving file",
                        JOptionPane.ERROR_MESSAGE);
                }
            });
        } catch (BadLocationException e) {
            System.err.println(e.getMessage());
        }

        Console.info(this,"completed");
    }

}
