package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Reads the text at a URL into a text area; run it on its own thread.
 */
public class AlterReadFile implements Runnable {

    /** Told when the reading is over, read or not. */
    public static interface Finished {
        public void done();
    }

    JTextArea text;
    URL url;
    Finished finished;

    public AlterReadFile(JTextArea text, URL url) {
        this(text, url, null);
    }

    public AlterReadFile(JTextArea text, URL url, Finished finished) {
        this.text = text;
        this.url = url;
        this.finished = finished;
    }

    public void run() {
        try {
            Reader in = new InputStreamReader(url.openStream());
            Document doc = text.getDocument();
            int nch;
            char[] buff = new char[4096];
            while ((nch = in.read(buff, 0, buff.length)) != -1) {
                doc.insertString(doc.getLength(), new String(buff, 0, nch), null);
            }
            in.close();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    text.setCaretPosition(0);
                }
            });
        } catch (IOException e) {
            Console.warn(this, e);
            final String msg = e.getMessage();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(text,
                        "Could not open file: " + msg,
                        "Error opening file",
                        JOptionPane.ERROR_MESSAGE);
                }
            });
        } catch (BadLocationException e) {
            Console.warn(this, e);
        } finally {
            if (finished != null) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished.done();
                    }
                });
            }
        }
    }
}
