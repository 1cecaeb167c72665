package com.zendelix.ds;

import com.zendelix.ds.console.Console;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.event.InputEvent;
import java.io.File;
import java.net.URI;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

/**
 * Transfer handler that hands a dropped file to its host; text is cut,
 * copied, pasted and dragged by the text component's own handler.
 */
public class DragAndDrop extends TransferHandler {

    /** Receives the dropped file. */
    public static interface DropHost {
        public void readFile(URI uri);
    }

    static DataFlavor uriList;
    static TransferHandler text;

    DropHost host;

    public DragAndDrop(DropHost host) {
        this.host = host;
    }

    /** the handler a text component has of its own, null for other components */
    static TransferHandler own(JComponent c) {
        if (!(c instanceof JTextComponent)) {
            return null;
        }
        if (text == null) {
            text = new JTextArea().getTransferHandler();
        }
        return text;
    }

    static DataFlavor uriList() {
        if (uriList == null) {
            try {
                uriList = new DataFlavor("text/uri-list;class=java.lang.String");
            } catch (ClassNotFoundException e) {
                Console.warn(DragAndDrop.class, e);
            }
        }
        return uriList;
    }

    boolean isFile(TransferSupport support) {
        return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
            || support.isDataFlavorSupported(uriList());
    }

    public boolean canImport(TransferSupport support) {
        if (isFile(support)) {
            return true;
        }
        TransferHandler own = own((JComponent) support.getComponent());
        return own != null && own.canImport(support);
    }

    public boolean importData(TransferSupport support) {
        if (!isFile(support)) {
            TransferHandler own = own((JComponent) support.getComponent());
            return own != null && own.importData(support);
        }
        try {
            URI uri = null;
            if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                List files = (List) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                if (!files.isEmpty()) {
                    uri = ((File) files.get(0)).toURI();
                }
            } else {
                String list = (String) support.getTransferable().getTransferData(uriList());
                for (String line : list.split("\r?\n")) {
                    if (line.trim().length() != 0 && !line.startsWith("#")) {
                        uri = new URI(line.trim());
                        break;
                    }
                }
            }
            if (uri == null) {
                return false;
            }
            Console.info(this, "drop " + uri);
            host.readFile(uri);
            return true;
        } catch (Exception e) {
            Console.warn(this, e);
            return false;
        }
    }

    public int getSourceActions(JComponent c) {
        TransferHandler own = own(c);
        return own == null ? NONE : own.getSourceActions(c);
    }

    public void exportToClipboard(JComponent c, Clipboard clip, int action) {
        TransferHandler own = own(c);
        if (own != null) {
            own.exportToClipboard(c, clip, action);
        }
    }

    /**
     * The component's own handler takes the drag from start to end (it alone
     * knows what to remove after a move); this handler is back once it is done.
     */
    public void exportAsDrag(final JComponent c, InputEvent e, int action) {
        final TransferHandler own = own(c);
        if (own == null || ((JTextComponent) c).getSelectionStart() == ((JTextComponent) c).getSelectionEnd()) {
            return;
        }
        c.setTransferHandler(own);
        DragSource.getDefaultDragSource().addDragSourceListener(new DragSourceAdapter() {
            public void dragDropEnd(DragSourceDropEvent dsde) {
                if (dsde.getDragSourceContext().getComponent() == c) {
                    DragSource.getDefaultDragSource().removeDragSourceListener(this);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            c.setTransferHandler(DragAndDrop.this);
                        }
                    });
                }
            }
        });
        own.exportAsDrag(c, e, action);
    }
}
