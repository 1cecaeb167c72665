/*
 * Saves and inspects .surface files, which hold a script buffer after a header of marker string,
 * format number, surface version and save time in milliseconds, all written with DataOutputStream.
 * save(file) takes the buffer from the connected panel's runtime, so the panel must have received
 * its runtime first; save(file, buffer) works without a panel. load reads the fields back in the
 * same order and only logs them: it neither checks the header nor runs the script.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Effects2DFormat {

    /**
     * Panel whose runtime supplies the buffer for save(file); null when built with the no-argument
     * constructor.
     */
    Effects2D effects;
    /**
     * Parent for the overwrite dialog; may be null.
     */
    JFrame parent; 

    public Effects2DFormat() {
    	this(null,null);
    }
    
    public Effects2DFormat(JFrame parent, Effects2D effects) { 
        this.effects = effects;
        this.parent = parent;
    }
    
    public void save(String file) {
        if (effects==null) {
            Console.warn(this,"Surface not connected, use save(file, buffer) instead");
            return;
        }
        save(file,effects.getRuntime().getBuffer());
    }
    
    private void saveas() {
    
    }
    
    private void move(File f) {
    
    }
    
    private void rename() {
    
    }
    
    public void save(String file, String buffer) {
        try {
            File test = new File(file);
            // An existing regular file needs confirmation; any answer other than Yes, including
            // closing the dialog, cancels without writing.
            if (test.isFile()) {
                View.optionPaneContentSync();
                int ok = JOptionPane.showConfirmDialog(parent, Content.getString("overwrite")+" "+test.getName()+" ?\n"+test.getAbsolutePath(), Content.getString("save"), JOptionPane.YES_NO_OPTION);
                if (ok!=JOptionPane.YES_OPTION) return;
            }
            
            Console.info(this,"saving data");
            
            DataOutputStream out = new DataOutputStream(new FileOutputStream(test));
            try {
            // header
            out.writeUTF(Effects2DConstants.HEADER); // prefx
            out.writeInt(Effects2DConstants.VERSION_HEADER);
            out.writeUTF(Effects2DConstants.VERSION);
            out.writeLong(new Date().getTime());
            // writeUTF stores a two-byte length before the modified UTF-8 bytes, so the buffer is
            // limited to 65535 encoded bytes; a larger one throws here and is logged as a warning.
            out.writeUTF(buffer);
            
            // Only scans the buffer and logs; nothing is written after the script.
            dependencies(out,buffer); 
            
            out.flush();
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            Console.warn(this,e);
        } catch (IOException e) {
            Console.warn(this,e);
        }
    }
    
    public void load(String file) {
        try {
            // Fields must be read in the order save wrote them; a file shorter than the header
            // ends in an EOFException, which is logged.
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            
            String prefix = in.readUTF();
            int formatVersion = in.readInt();
            String surfaceVersion = in.readUTF();
            long time = in.readLong();
            
            Console.info(this,"prefix="+prefix+", formatVersion="+formatVersion+", surfaceVersion="+surfaceVersion+", date="+new Date(time));
            Console.info(this,"### script ###");
            String script = in.readUTF();
            Console.info(this,script);
            Console.info(this,"### ------ ###");
            in.close();
        } catch (EOFException e) {
            Console.warn(this,e);
        } catch (FileNotFoundException e) {
            Console.warn(this,e);
        } catch (IOException e) {
            Console.warn(this,e);
        }
    }
    
    /**
     * Splits the text on whitespace and the characters / * @ and remembers the previous token.
     * While the comment flag is set, it logs each token cut to 30 characters, so a 45-character
     * token shows only its first 30; out is never written to.
     */
    private void dependencies(DataOutputStream out, String runtime) {
        StringTokenizer st = new StringTokenizer(runtime," \t\n\r/*@");
        boolean insideAComment = false;
        String lastToken = "";
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            
            if (token.equals("*")&&lastToken.equals("/")) {
                insideAComment = true;
            }
            if (token.equals("/")&&lastToken.equals("*")) {
                insideAComment = false;
            }
            
            if (insideAComment) {
                int max = (token.length()<30?token.length():30);
                Console.warn(this,token.substring(0,max));
            }
            
            lastToken = token;
        }
    }
    
    public static void main(String args[]) {
    	Console.pwd();
    }
    
}
