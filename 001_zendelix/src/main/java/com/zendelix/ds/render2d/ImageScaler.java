/*
 * Scales every .png, .jpg and .gif file in a directory to fixed-size PNG thumbnails written to a
 * subdirectory named scaled_<width>_<height>. It can also write an HTML page that links each
 * original to its thumbnail. The constructor fixes the target size, output paths and listener, and
 * writes the page right away when html is set. process then scales the files one by one with the
 * chosen algorithm, reporting progress and polling for cancellation through a binder. processArgs
 * and worker turn command-line style options into a configured instance.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageScaler {

  int imageWidth;
  int imageHeight;
  String imagesDir;
  String scaledImagesDir;
  String scaledImageFormat;
  String scaledImageSuffix;
  String clean;
  String stylesheet;

  boolean aspectRatioLogic;

  boolean html;

  /**
   * One target-sized canvas and its Graphics2D, created once and reused by scaleAffine for every
   * file, so calls to scaleAffine must not overlap.
   */
  BufferedImage scaledImg = null;
  Graphics2D gScaledImg;
  Color borderColor;

  /**
   * Values for algorithm; process sends SMOOTH to scaleSmooth, AFFINE to scaleAffine and any other
   * value to Console.fatal.
   */
  public static int SMOOTH = 1;
  public static int AFFINE = 2;

  int algorithm;

  binder scaleListener;

  /**
   * Progress callback used by process and html: SIZE carries the file count, NEXT the loop index,
   * INFO the file path, START "HTML" and STOP "Success"; cancelScaleOperation is polled once per
   * file.
   */
  public interface binder {

    public int START = 1;
    public int STOP  = 2;
    public int INFO  = 3;
    public int SIZE  = 4;
    public int NEXT  = 5;
    
    public void fileScaleEvent(int eventType, String message);
    
    public boolean cancelScaleOperation();
    
  }
  
  public ImageScaler(int width, int height) {
    this( ".", width, height, true, SMOOTH, false, "", null);
  }

  public ImageScaler(String imagesDir, int width, int height, 
      boolean aspectRatio, int algorithm, boolean html, String stylesheet, 
      binder  scaleListener) {

    this.imagesDir = imagesDir;
    // For 100 by 74 this gives scaled_100_74, used both as the output directory name and as the
    // HTML file's base name.
    clean = "scaled_" + width + "_" + height;
    scaledImagesDir = imagesDir + File.separator + clean;
    scaledImageFormat = "png";
    scaledImageSuffix = "png";
    this.algorithm = algorithm;
    this.html = html;
    this.stylesheet = stylesheet;
    
    this.scaleListener = scaleListener;
    // A no-op listener that never cancels replaces null, so later calls need no null checks.
    if (scaleListener == null) this.scaleListener = new binder() {
      public void fileScaleEvent(int eventType, String message) {}
      public boolean cancelScaleOperation() {
        return false;
      }
    };
    
    borderColor = new Color(204,204,204);
    imageWidth = width;
    imageHeight = height;
    aspectRatioLogic = aspectRatio;
    scaledImg = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_RGB);
    gScaledImg = scaledImg.createGraphics(); 
    gScaledImg.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    // The page is written from the constructor, before process runs; html relies on stylesheet,
    // scaleListener and the filter2 initializer, all set by this point.
    if (html) {
    try {
      String fn = imagesDir + File.separator + clean + ".html";
      Console.info(this, "HTML generation - " + fn);
      FileWriter fw = new FileWriter(fn);
      fw.flush();
      html(imagesDir, clean, scaledImageSuffix, new PrintWriter(fw));
      fw.flush();
      fw.close();
    } catch (IOException e) {
      Console.warn(this, e);
    }
    
    }
  }

  public String name(File f) {
    // "cat.jpg" becomes "s_cat"; the file filters guarantee a dot, since a name without one would
    // make substring throw.
    return "s_" + f.getName().substring(0, f.getName().lastIndexOf("."));
  }
  
  public void scaleAffine(File file) throws IOException {
    System.out.println("scaling " + file.getName());

    BufferedImage img = ImageIO.read(file);
    System.out.println("size   " + img.getWidth() + "x" + img.getHeight());

    // The scale factor comes from width alone, e.g. a 400x300 source at width 100 gives aspect 4.0
    // and a 0.25 scale, drawing 100x75 at the origin so rows past height 74 are clipped.
    double aspect = (double) img.getWidth() / imageWidth;
    System.out.println("aspect " + aspect + " - " + imageWidth + "/" + img.getWidth());

    File scaledImgFile = new File(scaledImagesDir + File.separator + name(file) + "." + scaledImageSuffix);

    AffineTransform tr = AffineTransform.getScaleInstance(1 / aspect, 1 / aspect);
    gScaledImg.setBackground(Color.WHITE);
    // The shared canvas still holds the previous file, so it is cleared to white first.
    gScaledImg.clearRect(0, 0, imageWidth, imageHeight);
    gScaledImg.drawImage(img, tr, null);
    gScaledImg.setColor(borderColor);
    // Drawn at width-1 and height-1 so the one-pixel border stays inside the image.
    gScaledImg.drawRect(0, 0, imageWidth - 1, imageHeight - 1);

    ImageIO.write(scaledImg, scaledImageFormat, scaledImgFile);
    
  }

  /**
   * Creates smooth images
   * @param original
   * @throws IOException
   */
  public void scaleSmooth(File original) throws IOException {
    System.out.println("scaling " + original.getName());
    
    Image source = ImageIO.read(original);
    File resized = new File(scaledImagesDir + File.separator + name(original) + "." + scaledImageSuffix);
    int maxSize = imageWidth;
    Image resizedImage = null;
    int iWidth = source.getWidth(null);
    int iHeight = source.getHeight(null);
    // Fits the longer side to imageWidth: 400x300 becomes 100x75 and 300x400 becomes 75x100.
    if (iWidth > iHeight) {
      resizedImage = source.getScaledInstance(maxSize, maxSize * iHeight / iWidth, Image.SCALE_SMOOTH);
    } else {
      resizedImage = source.getScaledInstance(maxSize * iWidth / iHeight, maxSize, Image.SCALE_SMOOTH);
    }
    System.out.println("size   " + iWidth + "x" + iHeight);
    // ImageIcon waits for the scaled image to finish loading, so getWidth returns its real width
    // rather than -1.
    Image temp = new ImageIcon(resizedImage).getImage();
    // Height is fixed at imageHeight, so a taller result, such as 75x100 with height 74, is cut at
    // the bottom.
    BufferedImage bufferedImage = new BufferedImage(temp.getWidth(null), imageHeight, BufferedImage.TYPE_INT_RGB);
    Graphics g = bufferedImage.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, temp.getWidth(null), imageHeight);
    g.drawImage(temp, 0, 0, null);
    g.setColor(borderColor);
    g.drawRect(0, 0, imageWidth - 1, imageHeight - 1);

    g.dispose();
    float softenFactor = 0.01f;
    // A centre weight of 0.96 plus four neighbours at 0.01 sums to 1, so overall brightness is
    // kept; EDGE_NO_OP leaves the outer pixel ring unfiltered.
    float[] softenArray = { 0, softenFactor, 0, softenFactor,
        1 - (softenFactor * 4), softenFactor, 0, softenFactor, 0 };
    Kernel kernel = new Kernel(3, 3, softenArray);
    ConvolveOp cOp = new ConvolveOp(kernel, ConvolveOp.EDGE_NO_OP, null);
    bufferedImage = cOp.filter(bufferedImage, null);
    ImageIO.write(bufferedImage, scaledImageFormat, resized);
    
  }
  
  public void process() {
    File cwd = new File(imagesDir);
    File subdir = new File(scaledImagesDir);
    subdir.mkdir();
    File[] files = cwd.listFiles(filter);
    if (files == null || files.length == 0) {
      System.out.println("ingen filer");
      return;
    }
    scaleListener.fileScaleEvent(binder.SIZE, "" + files.length);
    for (int i = 0; i < files.length; i++) {
      scaleListener.fileScaleEvent(binder.NEXT, "" +  i);
      scaleListener.fileScaleEvent(binder.INFO, "" + files[i]);
      // Cancellation is checked after NEXT and INFO for the current file, so that file is
      // announced but not scaled; STOP is still sent after a cancel.
      if (scaleListener.cancelScaleOperation() == true) {
        Console.warn(this, "cancel");
        break;
      }
      try {
        if (algorithm == SMOOTH) {
          scaleSmooth(files[i]);
        } else if (algorithm == AFFINE) {
          scaleAffine(files[i]);
        } else {
          Console.fatal(this, "No such algorithm " + algorithm);
        }
      } catch (Exception e) {
        // A failure on one file is reported here and the loop moves on to the next.
        System.out.println("Problem with " + files[i]);
      }
    }
    scaleListener.fileScaleEvent(binder.STOP, "Success");  
    }

  public void list(PrintWriter out) {
    File cwd = new File(imagesDir);
    File[] files = cwd.listFiles(filter);
    // A missing or unreadable directory, or one with no matching files, yields a single none
    // element.
    if (files == null || files.length == 0) {
      out.println("<none/>");
      return;
    }
    for (int i = 0; i < files.length; i++) {
      out.println("< file name=\"" + files[i].getName() + "\"/>");
    }
  }
 
  FilenameFilter filter2 = new FilenameFilter() {
    public boolean accept(File dir, String name) {
      if (name.endsWith(".png") || name.endsWith(".jpg")
          || name.endsWith(".gif")) {
        return true;
      }
      return false;
    }
  };
  
  private void html(String path, String subpath, String formatSuffix,  PrintWriter out) {
    scaleListener.fileScaleEvent(binder.START, "HTML");  
    File[] allChildren = new File(path).listFiles(filter2);
    // A missing or unreadable directory becomes an empty array, and the page then says Nothing.
    if (allChildren == null) allChildren = new File[0];
    out.println("<html>");
    out.println("<head><title>" + subpath + "</title>");
    out.println("<link href=\"" + stylesheet + "\" type=\"text/css\" rel=\"stylesheet\"/>");
    out.println("</head>");
    out.println("<body>");
    out.println("<p><a href=\"http://www.kestrel.example\">Kestrel ImageScaler</a></p>");
    out.println("<p>");
    if (allChildren.length == 0) out.print("Nothing");
    for (int i = 0; i < allChildren.length; i++) {
      String name = allChildren[i].getName();
      String real = name; 
      name = name.substring(0, name.lastIndexOf("."));
      name += "." + formatSuffix;
      // For cat.jpg with subpath scaled_100_74 this links cat.jpg to scaled_100_74/s_cat.png,
      // matching the names the scalers write; paths are relative to the page in imagesDir.
      out.println("<a href=\"" + real + "\"><img src=\"" + subpath + "/s_" + name + "\"/></a>");
    }
    out.println("</p>");
    out.println("</body>");
    out.println("</html>");
  }  
  
  FilenameFilter filter = new FilenameFilter() {
    public boolean accept(File dir, String name) {
      if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif")) {
        return true;
      }
      return false;
    }
  };

  public static class ISArgs {
   public String imagesDir = ".";
   public String stylesheet = "http://kestrel.example/kestrel.css";
   public int width = 100;
   public int height = 74;
   public int algorithm = ImageScaler.SMOOTH;
   public boolean html = false;
  }
  
  
  public static String usage = "ImageScaler: -dir . -width 100 -height 74 -algorithm 1,2 -html -stylesheet mystyle.css" ;
  
  public static ISArgs processArgs(String[] args) {
    ISArgs parsed = new ISArgs();
    // Value flags take the next argument only if one exists, and unknown arguments are ignored.
    // For example, "-width 200 -html" gives width 200, html true and defaults otherwise. A
    // non-numeric size or algorithm throws NumberFormatException.
    for (int i=0; i<args.length; i++) {
      if ((args[i].equals("-dir")) && (i + 1 < args.length)) {
        i++;
        parsed.imagesDir = args[i];
      } else if ((args[i].equals("-width")) && (i + 1 < args.length)) {
        i++;
        parsed.width = Integer.parseInt(args[i]);
      } else if ((args[i].equals("-height")) && (i + 1 < args.length)) {
        i++;
        parsed.height = Integer.parseInt(args[i]);
      } else if (args[i].equals("-algorithm")           && (i + 1 < args.length)) {
        i++;
        parsed.algorithm = Integer.parseInt(args[i]);
      } else if (args[i].equals("-stylesheet")          && (i + 1 < args.length)) {
        i++;
        parsed.stylesheet = args[i];
      } else if (args[i].equals("-html")){
        parsed.html = true;
      }
    }
    return parsed;
  }
  
  
  
  public static ImageScaler worker(ISArgs options, binder b) {
    return new ImageScaler(options.imagesDir, options.width, options.height,  true, 
        options.algorithm, options.html, options.stylesheet, b );
  }
    
  public static void main(String[] args) {

    ISArgs options = processArgs(args);

    // With no arguments only the usage text is printed; otherwise scaling runs with defaults for
    // any missing option.
    if (args.length == 0) {
      System.out.println(usage);
    } else {
      new ImageScaler(options.imagesDir, options.width, options.height,  true, 
          options.algorithm, options.html, options.stylesheet, null).process();
    }
  }
}
