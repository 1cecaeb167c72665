/*
 * A Swing component that paints a pluggable D2DRenderer under a zoom, rotation and pan transform.
 * The constructor settles the antialiasing and quality flags from the platform and system
 * properties, and sizes the component from its parent. It also registers focus, key and mouse
 * listeners and installs the first renderer. Each paintComponent call may fill the background,
 * then picks the incoming Graphics or an offscreen buffer, applies hints and the
 * pan-scale-center-rotate transform, and hands the Graphics2D and size to the renderer.
 * setRenderer destroys the renderer it replaces and initializes the new one; the navigation
 * methods change fields and request a repaint.
 */
package com.zendelix.ds.render2d;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.render2d.compositing.CompositeLayer;
import com.zendelix.ds.util.View;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.security.AccessControlException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.swing.DebugGraphics;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.RepaintManager;

/**
 * Listens to its own mouse events, registered in the constructor, to drive the cursor, the inside
 * flag and the popup.
 */
public class Darkstar extends JComponent implements MouseListener {

   /**
    * Use <tt>System.setProperty( Darkstar.AA, "true")</tt> to turn on antialiasing.
    */
   public static final String AA = "zendelix.antialias";

   /**
    * Use <tt>System.setProperty( Darkstar.QR, "true")</tt> to turn on quality rendering.
    */
   public static final String QR = "zendelix.quality-rendering";
 
 public static final Color ZENDELIX_DEFAULT_BACKGROUND = new Color(34, 34, 34);

 /**
  * Shared cursor instances; every mouse release, enter and exit resets the cursor to
  * NORMAL_CURSOR.
  */
 public static Cursor NORMAL_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
 public static Cursor MOVE_CURSOR = new Cursor(Cursor.MOVE_CURSOR);
 public static Cursor WAIT = new Cursor(Cursor.WAIT_CURSOR);

private static short STARTED = 1;
private static short STOPPED = 2;
private static short PAUSED = 3;


 private Component parent;
 private Dimension preferredSize;
 /**
  * Graphics used by the last paint: the incoming one, or the offscreen buffer's in offscreen mode.
  */
 private Graphics2D g2;
 /**
  * Clip of the incoming Graphics at the start of a paint, restored on g2 after the renderer runs.
  */
 private Shape oldClip;
 private JPopupMenu popup;
 private JPopupMenu tools;
 private JMenuItem attach;
 /**
  * Mirrors the antialiasing and quality flags as a hint map for getRenderingHints; painting sets
  * hints from the flags directly.
  */
 private Map renderingHints;
 /**
  * Layers keyed by their z value as an Integer; adding a second layer at the same z replaces the
  * first.
  */
 private Hashtable layers = new Hashtable();
 private Hashtable data;
 private D2DRenderer renderer;
 private boolean mouseInside;
 private boolean printingStacktrace = true;
 /**
  * When true, setRenderer calls destroy on the renderer it replaces.
  */
 private boolean destroyingRenderer = true;
 private boolean usingDelayedRendering;
 /**
  * When true, paintComponent renders into an Offscreen buffer and then copies it to the screen.
  */
 private boolean usingOffscreenMode;
 private boolean paintingBackground = true;
 private boolean clippingEnabled;
 private boolean debugModeEnabled;
 private boolean usingLoader;
 private boolean usingAntiAliasing = true;
 private boolean usingQualityRendering = true;
 private boolean useFractionalMetrics;
 private boolean useGraphics;
 private boolean useDebugging;
 /**
  * Scale factor applied to both axes alike; negative values flip the drawing.
  */
 private double zoom = 1.0;
 /**
  * Rotation angle in radians about the component's center.
  */
 private double rotation = 0;
 /**
  * Pan in device pixels, applied before the scale, so a step of 10 moves the drawing 10 pixels at
  * any zoom.
  */
 private double xOffset = 0.0;
 private double yOffset = 0.0;

 private Color zendelixBackgroundColor = ZENDELIX_DEFAULT_BACKGROUND;

 private Offscreen offscreen;

 /**
  * Renderer painted while setRenderer swaps renderers, when usingLoader is set.
  */
 private D2DRenderer loader = new RenderBackground();
 Map desktopHints;

   /**
    * Static, so one list is shared by all Darkstar objects; created lazily by addInstance.
    */
   static Vector instances;
   

   /**
    * Starts with a RenderBackground renderer.
    */
   public Darkstar() {
      this(new RenderBackground());
   }
   
  public Darkstar(D2DRenderer renderer) {
	  
      // On Apple platforms both flags default to false; the system properties read below can still
      // turn them back on.
      if (View.isRunningOnApple()) {
         Console.info(this, "Turning off JFC AA and quality rendering hints (OSX)");
         usingAntiAliasing = false;
         usingQualityRendering = false;
      }

      try {
         // An explicit "true" or "false" overrides the default and any other value leaves it. When
         // the property is absent, the current default is written back, so later readers see the
         // value in use.
         String aa = System.getProperty("zendelix.antialias");
         if (aa != null) {
            if (aa.equals("false")) {
               usingAntiAliasing = false;               
            } else if (aa.equals("true")) {
               usingAntiAliasing = true;
            }
         } else {
            System.setProperty("zendelix.antialias", "" + usingAntiAliasing);
         }

         String quality = System.getProperty("zendelix.quality-rendering");
         if (quality != null) {
            if (quality.equals("false")) {
               usingQualityRendering = false;               
            } else if (quality.equals("true")) {
               usingQualityRendering = true;
            }
         } else {
            System.setProperty("zendelix.quality-rendering", "" + usingQualityRendering);
         }

      } catch (AccessControlException e) {
         // Restricted contexts may deny property access; the flags then keep their defaults and
         // the warning is logged.
         Console.warn(this, e);
      }

      // Built from the settled flags; a later setRenderingHints replaces this map but not the
      // flags used while painting.
      renderingHints = new HashMap();
      if (usingAntiAliasing) {
    	  renderingHints.put(RenderingHints.KEY_ANTIALIASING, 
                            RenderingHints.VALUE_ANTIALIAS_ON);
      } else {
        renderingHints.put(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
      }

      if (usingQualityRendering) {
    	  renderingHints.put(RenderingHints.KEY_RENDERING,
                            RenderingHints.VALUE_RENDER_QUALITY);
      } else {
        renderingHints.put(RenderingHints.KEY_RENDERING,
                           RenderingHints.VALUE_RENDER_DEFAULT);
      }
      
      setMouseInside(false);

      // Runs during construction, before the component is in a container, so the parent check
      // inside normally finds none.
      resizeHack();
      addFocusListener(new DarkstarFocusListener(this));
      addKeyListener(new DarkstarKeyListener());

      try {
         // Boolean.getBoolean is true only when the zendelix.ds.attach-popup system property is
         // "true", ignoring case.
         boolean attachPopup = Boolean.getBoolean("zendelix.ds.attach-popup");
         if (attachPopup) {
            setPopup(createMenu());
         }
      } catch (AccessControlException x) {
         // ignored
      }

      addMouseListener(this);
      // Not opaque, so what lies behind is painted before this component; the visible background
      // comes from paintComponent's own fill.
      setOpaque(false);
      setBackground(Color.BLUE);
      
      // The renderer field has no value yet during construction, so the argument is installed
      // through setRenderer, which initializes it with a text area's default foreground and
      // background colors.
      if (getRenderer() == null) {
         setRenderer(renderer);
      } else {
         setRenderer(getRenderer());
      }
   }

   /**
    * Logs the screen size and resolution when useDebugging is set, then fixes the preferred size.
    * It uses the parent's size if there is a parent; otherwise it uses 0 by 0, which also becomes
    * the current size.
    */
   private void resizeHack() {         
      try {
         Toolkit toolkit = getToolkit();
         Dimension screenSize =  toolkit.getScreenSize();
         int rez =  toolkit.getScreenResolution();
         if (useDebugging) {
        	 Console.info(this, 
                          "monitor " + screenSize.width + "x" + screenSize.height + 
                          " " + rez + " dpi");
         }
      } catch (HeadlessException e) {
         // Headless environments have no screen; the exception is logged and sizing still
         // proceeds.
         Console.warn(this, e);
      }

      if ((parent = getParent()) != null) {         
         preferredSize = new Dimension(parent.getWidth(), parent.getHeight());
      } else {         
    	  preferredSize = new Dimension(0,0);         
    	  setSize(preferredSize);
      }

      if (useDebugging) {         
    	  Console.info(this, preferredSize);
      }
   }
   
   /**
    * Default configuration of the default screen device, looked up afresh on each call.
    */
   public GraphicsConfiguration gfxConfig()  {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice gs = ge.getDefaultScreenDevice();
      return gs.getDefaultConfiguration();
   }
   
   /**
    * Creates a visible layer bound to this component.
    */
   public CompositeLayer createLayer(String name, Dimension size, D2DRenderer renderer) {
      return createLayer(name, size, renderer, true);
   }
   
   public CompositeLayer createLayer(String name, Dimension size, D2DRenderer renderer, boolean visible) {
      return new CompositeLayer(name, this, size, renderer, visible);
   }
   
   /**
    * The fully transparent background color leaves the layer's transparent pixels showing what is
    * beneath.
    */
   public void drawLayerAsImage(Graphics2D g, int x, int y, CompositeLayer l) {      
      g.drawImage(l.composite(), x, y, new Color(0,0,0,0), null);
   }
   
   public void addLayer(int z, CompositeLayer layer) {
      layers.put(new Integer(z), layer);
   }
   
   /**
    * Removes through the table's values view, which drops one entry mapped to this layer.
    */
   public void removeLayer(CompositeLayer layer) {
      layers.values().remove(layer);
   }
   
   protected void paintComponent(Graphics g) { 
	  if (! isVisible()) {
         return;
      }
      // Captured before any transform so it can be restored on g2 after rendering.
      oldClip = g.getClip();
   
      int left = 0;
      int top = 0;
      // Fills the whole component in the viewport background color, on the incoming Graphics even
      // in offscreen mode.
      if (paintingBackground) {
         Color old = g.getColor();
         g.setColor(zendelixBackgroundColor);
         g.fillRect(left, top, getSize().width, getSize().height);
         g.setColor(old);
      }

      if (! usingOffscreenMode) {
    	  g2 = (Graphics2D) g;
      } else {
         // The buffer is made once, at the size of the first offscreen paint, and is reused by
         // later paints.
         if (offscreen == null) {
            offscreen = new Offscreen(this, getSize().width, getSize().height);
         }
         g2 = offscreen.getGraphics();
      }
      
      renderingHints(g2);
      
      try {      		  
         // Order matters: the pan comes before the scale, so offsets are in device pixels, then
         // the centering shift, then rotation about the center.
         if ((xOffset != 0.0) || (yOffset != 0.0)) {
            g2.translate(xOffset, yOffset);
         }
         
         g2.scale(zoom, zoom);
         // Keeps the zoom centered: with width 800 and zoom 2 the shift is (400 - 800) / 2 = -200
         // user units, so user x 400 lands at 2 * (400 - 200) = 400, the center.
         g2.translate((getSize().width / zoom - getSize().width) / 2.0, 
                     (getSize().height / zoom - getSize().height) / 2.0);
         // The rotation pivot uses integer halves of the width and height.
         g2.rotate(rotation, getSize().width / 2, getSize().height / 2); 

         if (clippingEnabled) {
            // Set after the transform, so the clip rectangle is in user space and scales and
            // rotates with the view.
            g2.setClip(left, top, getSize().width, getSize().height);
         }

         // The renderer receives the transformed Graphics2D and the untransformed component size.
         renderer.render(g2, getSize());
         
         // Restores the incoming clip, so clip changes by the renderer or the clipping option do
         // not carry over.
         g2.setClip(oldClip);

         if (usingOffscreenMode) {
            // Copies the finished buffer to the screen at the top-left corner.
            g.drawImage(offscreen.getImage(), left, top, null);   
         }
      } catch (Exception e) {
         // Any exception from transforming or rendering is caught so painting continues; the stack
         // trace is printed only when printingStacktrace is set.
         if (printingStacktrace) {
            e.printStackTrace();
         }
      }

      super.paintComponent(g);
   }

   /**
    * Sets only the hints whose flags are on; when a flag is off, the Graphics keeps whatever hint
    * it already had.
    */
   public void renderingHints(Graphics2D g)
   {
	   if (usingAntiAliasing)
	   {
		   g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	   }
	   if (usingQualityRendering)
	   {
		   g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
	   }
   }
   
   /**
    * Turns on antialiasing and quality rendering regardless of any component's flags; the argument
    * must be a Graphics2D.
    */
   public static void customRenderer(Graphics g) {
	   Graphics2D g2 = (Graphics2D) g;	   
	   g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	   g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);      
   }     
   
   /**
    * Appends to the shared static list, so every Darkstar sees the same entries; duplicates are
    * kept.
    */
   public void addInstance(Darkstar ds) {
      if (instances == null) {
         instances = new Vector();
      }
      instances.add(ds);
   }

   public static Darkstar getInstance(int index) {
      // The index must lie within the list, or Vector.get throws.
      return (Darkstar)instances.get(index);
   }

   public static Vector getInstances() {
      return instances;
   }

   public static void clearInstances() {
      if (instances != null) {
         instances.clear();
      }
   }
   
   /**
    * Builds the tools menu and also keeps it in the tools field; the constructor attaches it as
    * the popup when the attach-popup property is set.
    */
   private JPopupMenu createMenu() {
      tools = new JPopupMenu();
      JMenuItem zoomin = new JMenuItem("Zoom In");
      JMenuItem zoomout = new JMenuItem("Zoom Out");
      JCheckBoxMenuItem showall = new JCheckBoxMenuItem("Show All");
      JMenu quality = new JMenu("Quality");
      quality.add(new JRadioButtonMenuItem("Low"));
      quality.add(new JRadioButtonMenuItem("Medium"));
      quality.add(new JRadioButtonMenuItem("High"));
      JMenuItem settings = new JMenuItem("Settings..");
      JMenuItem print = new JMenuItem("Print..");
      tools.add(zoomin);
      tools.add(zoomout);
      tools.add(showall);
      tools.add(new JSeparator());
      tools.add(quality);
      tools.add(new JSeparator());
      tools.add(settings);
      tools.add(new JSeparator());
      tools.add(print);
      return tools;
   }

   /**
    * Popup-trigger checks run on press, click and release because platforms differ in which of
    * these events is the trigger.
    */
   public void mousePressed(MouseEvent e) {
      maybeShowPopup(e);
   }

   public void mouseClicked(MouseEvent e) {
      maybeShowPopup(e);
   }

   public void mouseReleased(MouseEvent e) {
      // A release ends any drag, so the cursor goes back to the normal one.
      setCursor(NORMAL_CURSOR);
      maybeShowPopup(e);
   }

   public void mouseEntered(MouseEvent e) {
      setCursor(NORMAL_CURSOR);
      // Updates the inside flag and repaints, so a renderer reading isMouseInside can react to
      // hover.
      setMouseInside(true);
      repaint();
   }

   public void mouseExited(MouseEvent e) {
      setCursor(NORMAL_CURSOR);
      setMouseInside(false);
      repaint();
   }

   /**
    * Shows the popup only when the event is the platform's popup trigger and a popup is set. The
    * attach item's text is refreshed from Content first; a denied property read is ignored and
    * other failures are logged, and neither one stops the popup.
    */
   private void maybeShowPopup(MouseEvent e) {
      if (e.isPopupTrigger()) {
         try {
            System.getProperty("zendelix.language");
            if (attach != null) {
               attach.setText(Content.getString("attach"));
            }            
         } catch (AccessControlException ok) {
             // ignored
         } catch (Exception x) {
        	 Console.warn(this, x);
         }
         
         if (popup != null) {
            popup.show(e.getComponent(), e.getX(), e.getY());
         }
        
      }
   }

   /**
    * Returns the size fixed during construction; it does not follow later size changes.
    */
   public Dimension getPreferredSize() {
      return preferredSize;
   }

   public D2DRenderer getRenderer() {
      return renderer;
   }

   /**
    * Loads the class by name and builds it with its no-argument constructor; on a missing class or
    * failed instantiation the warning is logged and the current renderer stays.
    */
   public void setRenderer(String renderer) {
      try {
         setRenderer((D2DRenderer)Class.forName(renderer).newInstance(),
                      new JTextArea().getForeground(),
                      new JTextArea().getBackground());       
      } catch (InstantiationException e) {
         Console.warn(this, e);
      } catch (IllegalAccessException e) {
         Console.warn(this, e);
      } catch (ClassNotFoundException e) {
         Console.warn(this, e);
      }
   }

   public Darkstar setRenderer(D2DRenderer engine) {
      return setRenderer(engine, new JTextArea().getForeground(), new JTextArea().getBackground());
   }

   /**
    * engine must not be null, since initialize is called on it. The old renderer is captured
    * before any loader swap, so destroy and the property change both refer to the renderer that
    * was really replaced.
    */
   public Darkstar setRenderer(D2DRenderer engine, Color fg, Color bg) {
      D2DRenderer oldRenderer = renderer;
      // Shows the loader renderer: it requests a repaint and then pauses the calling thread for
      // 100 ms.
      if (usingLoader) {
         renderer = loader;
         repaint();
         try {
            Thread.sleep(100);
         } catch (Exception ok) {          
         }
      }
      try {          
         if (oldRenderer != null) {
            if (destroyingRenderer) {              
               oldRenderer.destroy();
            }
         }           
      } catch (Throwable e) {  
    	  // A failing destroy is logged and does not stop the switch.
    	  Console.warn(this, e);
      }
      renderer = engine;
      renderer.initialize(this, fg, bg);
      Console.info(this, new Date() + " - New renderer is " + this.renderer.getClass());       
      repaint();
      firePropertyChange("renderer", oldRenderer, renderer);
      return this;
   } 
   
   public JPopupMenu getPopup() {
      return popup;
   }

   public void setPopup(JPopupMenu popup) {
      JPopupMenu oldPopup = this.popup;
      this.popup = popup;
      firePropertyChange("popup", oldPopup, popup);
   }

   public boolean isMouseInside() {
      return mouseInside;
   }

   public void setMouseInside(boolean mouseInside) {
      this.mouseInside = mouseInside;
   }

   public void removeNotify() {
      super.removeNotify();
   }

   /**
    * No bounds are applied; the new value shows on the next repaint, which the caller must
    * request.
    */
   public void setZoom(double zoom) {
      this.zoom = zoom;      
   }

   public double getZoom() {
      return this.zoom;
   }

   public void setRotation(double rotation) {
      this.rotation = rotation;
   }

   public double getRotation() {
      return this.rotation;
   }

   public void setXOffset(double offset) {
      this.xOffset = offset;
   }

   public double getXOffset() {
      return this.xOffset;
   }

   public void setYOffset(double offset) {
      this.yOffset = offset;
   }   

   public double getYOffset() {
      return this.yOffset;
   }
   
   /**
    * Resets the pan without repainting; normalize relies on the repaints done by the zoom and
    * rotation resets.
    */
   public void offsetDefault() {
      setXOffset(0.0);
      setYOffset(0.0);
   }

   /**
    * A negative y translate shifts the drawing 10 device pixels upward.
    */
   public void up() {
      setYOffset(getYOffset() - 10.0);
      repaint();
   }

   public void down() {
      setYOffset(getYOffset() + 10.0);
      repaint();
   }

   public void right() {
      setXOffset(getXOffset() + 10.0);
      repaint();
   }

   public void left() {
      setXOffset(getXOffset() - 10.0);
      repaint();
   }

   public void zoomIn() {
      setZoom(zoom + 0.1);
      repaint();
   }

   /**
    * Steps of 0.1 with no limit: starting at 1.0, eleven calls bring the scale below zero, which
    * flips the drawing.
    */
   public void zoomOut() {
      setZoom(zoom - 0.1);
      repaint();
   }

   /**
    * Toggles between scale 1 and -1. Any negative zoom goes to 1 and any other value to -1;
    * mirroring both axes looks like a 180 degree turn.
    */
   public void zoomRotate180() {
      if (zoom < 0.0) {
         setZoom(1.0);
      } else {
         setZoom(-1.0);
      }
      repaint();
   }

   public void zoomDefault() {
      setZoom(1.0);
      repaint();
   }

   /**
    * Angles are radians, so each step is about 5.7 degrees; with y pointing down, a positive angle
    * turns the drawing clockwise on screen.
    */
   public void rotateClockwise() {
      setRotation(rotation + 0.1);
      repaint();
   }

   public void rotateAntiClockwise() {    
      setRotation(rotation - 0.1);
      repaint();
   }

   public void rotateDefault() {
      setRotation(0.0);
      repaint();
   }

   public void normalize() {
      zoomDefault();
      rotateDefault();
      offsetDefault();
   }   

   public Map getRenderingHints() {
      return renderingHints;
   }

   /**
    * Replaces the map exposed by getRenderingHints and fires a renderinghints property change;
    * painting still follows the antialiasing and quality flags.
    */
   public void setRenderingHints(Map hints) {
      Map oldRenderingHints = renderingHints;
      this.renderingHints = hints;
      firePropertyChange("renderinghints", oldRenderingHints, renderingHints);
   }
   
   public boolean isUsingAntiAliasing() {
      return usingAntiAliasing;
   }

   public boolean isUsingQualityRendering() {
      return usingQualityRendering;
   }

   /**
    * Takes effect on the next paint; resetZendelixBackgroundColor restores the default.
    */
   public void setViewportBackground(Color zendelixBackgroundColor) {
      this.zendelixBackgroundColor = zendelixBackgroundColor;
   }

   public Color getZendelixBackgroundColor() {
      return zendelixBackgroundColor;
   }
   
   public void resetZendelixBackgroundColor() {
      zendelixBackgroundColor = ZENDELIX_DEFAULT_BACKGROUND;
   }
   
   public void setPaintingBackground(boolean paintBackground) {
      this.paintingBackground = paintBackground;
   }
   
   public boolean isPaintingBackground() {
      return paintingBackground;
   }

   public void setClippingEnabled(boolean clippingEnabled) {
      this.clippingEnabled = clippingEnabled;
   }
   
   public boolean isClippingEnabled() {
      return clippingEnabled;
   }   
   
   public void setDebugModeEnabled(boolean debugModeEnabled) {
      this.debugModeEnabled = debugModeEnabled;
      
      // Double buffering is switched off for the repaint manager while debugging, so DebugGraphics
      // flashing reaches the screen directly; turning debug off switches it back on.
      RepaintManager.currentManager(getRootPane()).setDoubleBufferingEnabled(! debugModeEnabled);
      if (debugModeEnabled) {
         setDebugGraphicsOptions(DebugGraphics.LOG_OPTION | DebugGraphics.FLASH_OPTION | DebugGraphics.BUFFERED_OPTION);
      } else {
         setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
      }
   }

   public boolean isDebugModeEnabled() {
      return debugModeEnabled;
   }
   
   /**
    * Renderers such as DarkstarDemo read this table in initialize, so it must be set before those
    * renderers are installed.
    */
   public void setData(Hashtable data) {
      Console.info(this, "data=" + data);
      this.data = data;
   }
   
   public Hashtable getData() {
      return this.data;
   }   
   
   public void setDestroyingRenderer(boolean destroyingRenderer) {
      this.destroyingRenderer = destroyingRenderer;
   }

   public boolean isDestroyingRenderer() {
      return this.destroyingRenderer;
   }
   
   public void setUsingDelayedRendering(boolean usingDelayedRendering) {
      this.usingDelayedRendering = usingDelayedRendering;
   }
   
   public boolean isUsingDelayedRendering() {
      return usingDelayedRendering;
   }
   
   public void setUsingOffscreenMode(boolean usingOffscreenMode) {
      // Takes effect on the next paint; an existing offscreen buffer is kept when this is switched
      // off and back on.
      this.usingOffscreenMode = usingOffscreenMode;
   }
   
   public boolean isUsingOffscreenMode() {
      return usingOffscreenMode;
   }   

   public void setUsingLoader(boolean useLoader) {
      // Read by setRenderer: when true, the loader is painted while renderers are switched.
      this.usingLoader = useLoader;
   }
   
   public boolean isUsingLoader() {
      return usingLoader;
   }
   
   public void setLoader(D2DRenderer loader) {
      this.loader = loader;
   }
   
   public D2DRenderer getLoader() {
      return loader;
   }
   
   /**
    * Scales in a single pass when higherQuality is false. Otherwise each pass halves each
    * dimension, never below the target, until both match: 200 by 100 to 32 by 16 goes 100 by 50,
    * 50 by 25, then 32 by 16. A dimension already at or below its target jumps straight to it.
    * Each pass draws into a new RGB or ARGB image, chosen from the source's transparency, with the
    * optional interpolation hint.
    */
   public static BufferedImage getScaledInstance(BufferedImage img,
                                                int targetWidth,
                                                int targetHeight,
                                                Object hint,
                                                boolean higherQuality) {
      int type = (img.getTransparency() == Transparency.OPAQUE) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
      BufferedImage ret = img;
      int w, h;
      if (higherQuality) {         
         w = img.getWidth();
         h = img.getHeight();
      } else {         
         w = targetWidth;
         h = targetHeight;
      }
             
      do {  
    	  if (higherQuality && w > targetWidth) {
           w /= 2;
           if (w < targetWidth) {
              w = targetWidth;
           }
        } else {
           w = targetWidth;
        }

        if (higherQuality && h > targetHeight) {
           h /= 2;
           if (h < targetHeight) {
              h = targetHeight;
           }
        } else {
           h = targetHeight;
        }
            
        Console.info(Darkstar.class, "w=" + w + ",h=" + h);
        BufferedImage tmp = new BufferedImage(w, h, type);
        Graphics2D g2 = tmp.createGraphics();
        if (hint != null) {
           g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
        }
        g2.drawImage(ret, 0, 0, w, h, null);
        g2.dispose();
        ret = tmp;      
     } while (w != targetWidth || h != targetHeight);

     return ret;
  }

  /**
   * The image at <tt>url</tt> scaled to fit an icon of 32 x 32, or null for a null or unreadable url.
   */
  public static javax.swing.ImageIcon getScaledImageIcon(java.net.URL url) {
     if (url == null) {
        return null;
     }
     try {
        // ImageIO.read returns null when no registered reader recognizes the data.
        BufferedImage img = javax.imageio.ImageIO.read(url);
        if (img == null) {
           return null;
        }
        // Fits the longer side to 32 and scales the other side in proportion: 64 by 48 gives 32 by
        // 24. Math.max keeps very thin images at least one pixel, as in 1000 by 10 giving 32 by 1.
        // Halving passes are used only when shrinking from above 32.
        int size = Math.max(img.getWidth(), img.getHeight());
        int w = Math.max(1, img.getWidth() * 32 / size);
        int h = Math.max(1, img.getHeight() * 32 / size);
        return new javax.swing.ImageIcon(getScaledInstance(img, w, h, RenderingHints.VALUE_INTERPOLATION_BILINEAR, size > 32));
     }
     catch (java.io.IOException e) {
        Console.warn(Darkstar.class, e);
        return null;
     }
  }

}
