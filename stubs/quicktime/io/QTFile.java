// Stand-in for QuickTime for Java (Apple, not served by any registry): quicktime.io.QTFile.
package quicktime.io;

import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import quicktime.QTException;

/**
 * A file for QuickTime. standardGetFilePreview asks the user for a file with a Swing file chooser in place of
 * the QuickTime standard file dialog; the chooser offers the picture files the stand-in's GraphicsImporter reads.
 */
public class QTFile extends File {

    /** The standard QuickTime file types (four-character codes: PICT, JPEG, PNGf, GIFf). */
    public static final int[] kStandardQTFileTypes = { 0x50494354, 0x4a504547, 0x504e4766, 0x47494666 };

    public QTFile(File file) {
        super(file.getPath());
    }

    public static QTFile standardGetFilePreview(int[] types) throws QTException {
        JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));
        chooser.setFileFilter(new FileNameExtensionFilter("Pictures", ImageIO.getReaderFileSuffixes()));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            throw new QTException("userCanceledErr (-128)");
        }
        return new QTFile(chooser.getSelectedFile());
    }
}
