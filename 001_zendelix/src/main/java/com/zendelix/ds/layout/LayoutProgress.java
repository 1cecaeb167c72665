package com.zendelix.ds.layout;

import com.zendelix.ds.util.View;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Progress panel showing the branding logo with a set of bouncing sprites.
 */
public class LayoutProgress extends JPanel implements Runnable, MouseListener {

	/**	Sprite
	 *
	 *	Simple moving element owned by the parent panel.
	 *
	 */

	class Sprite {
        int x, y;		// position
        int dx, dy;		// momentum
        int type;		// render type
        LayoutProgress parent;	// owner
        Color bg;		// tracer color
        String msg;		// set message

        static final int SQUARE = 1;
        static final int IMAGE = 2;

        /** Create a new Sprite
         * @param p 	parent
         * @param newDX     set momentum dx
         * @param newDY     set momentum dy
         * @param message   text drawn when no logo is available
         * @param type      set the type type
         */
        public Sprite(LayoutProgress p, int newDX, int newDY, String message, int type) {
	    // The start position is random within the panel's current size. Before the panel is laid
	    // out, getWidth and getHeight are 0, so every sprite starts at 0,0.
	    x = (int) (Math.random() * p.getWidth());
	    y = (int) (Math.random() * p.getHeight());
            dx = newDX;
            dy = newDY;
            this.type = type;
	    parent = p;
	    bg = new Color(0x17,0,0);
	    msg = message;
        }


        /** Run algorithms for the next step.
         */
        public void nextStep() {
	        //location+momentum
            x = x + dx;
            y = y + dy;

	    //bounce box
            Dimension d = parent.getSize();

            // Each bounce forces the sign of the momentum instead of negating it. A sprite that
            // overshoots an edge by more than one step therefore keeps heading inward rather than
            // flipping back and forth. The right and bottom limits sit 10 pixels inside the panel.
            if(x <= 0) this.dx = Math.abs(this.dx);
            if(y <= 0)  this.dy = Math.abs(this.dy);
            if(x >= d.width - 10) this.dx = -Math.abs(this.dx);
            if(y >= d.height - 10)  dy = -Math.abs(this.dy);
        }

    } // sprite




    private boolean debug = false;

    private Dimension d;
    private int w;
    private int h;
    private Color bg;
    private Color fg;
    private Color niceBlue;

    private Graphics2D offscreen;
    private Image offImg;
    private Dimension offDim;
    private AlphaComposite transparent50 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7F);
    private AlphaComposite transparent100 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F);
    private Font huge = new Font("Helvetica", Font.BOLD, 22);

    private Thread thread;

    private Vector sprites;
    private ListIterator it;
    private boolean spritesErrorShown;

	private boolean paused;
	private boolean running = false;
	private JLabel logoStatus;
	private URL logoUrl;		// trademark
	private ImageIcon logo;		// trademark
	private Image logoImg;		// trademark

    private Layout parent;


    /**
     * This constructor starts the sprites and the update thread. It neither loads the logo nor
     * adds the label, so getLogoStatus returns null, and bg and fg stay unset.
     */
    public LayoutProgress() {
	niceBlue = new Color(0x15,0x7C,0xB1);
        init();
    }

    public LayoutProgress(Layout parent) {
	this.parent = parent;

	niceBlue = new Color(0x15,0x7C,0xB1);
	setOpaque(true);
	// The background and foreground fields are set only here, for use by the label and sprites.
	setBackground(bg = new Color(0x22, 0x22, 0x22));
	setForeground(fg = Color.WHITE);
	setLayout(new BorderLayout());
	spritesErrorShown = false;

	try {
		// The logo is looked up on the classpath. When it is missing, a text label is shown
		// instead and logo stays null, which makes IMAGE sprites draw their message text.
		logoUrl = getClass().getResource("/images/zendelix_branding.png");

		if (logoUrl != null) {
			logo = new ImageIcon(logoUrl);
			logoImg = logo.getImage();
			logoStatus = new JLabel("", new ImageIcon(logoUrl),JLabel.CENTER);
		} else {
			logoStatus = new JLabel("Zendelix Layout 3.6", JLabel.CENTER);
		}
		logoStatus.setVerticalTextPosition(SwingConstants.BOTTOM);
		logoStatus.setHorizontalTextPosition(SwingConstants.CENTER);
		logoStatus.setForeground(fg);
		add(logoStatus, "Center");
	} catch (Exception e) {
		e.printStackTrace();
	}
	addMouseListener(this);

    }



    /** init
     *
     * - Sprite Collection
     */
    public void init() {
		// Sprite i gets momentum (i, i-2): sprite 0 moves (0,-2), sprite 2 moves straight right at
		// 2 pixels per step, and sprite 49 moves (49,47).
		sprites = new Vector(10,10);
		for(int i = 0; i < 50; i++) {
			sprites.add(new Sprite(this, i, i-2, "", Sprite.IMAGE));
		}
		// The thread checks running before its first step. If running is still false then, run
		// returns at once.
		thread = new Thread(this, "Zendelix Layout - Progress Loader");
		thread.start();
	}



    /** Render the sprites by drawing each one by its type.
     *  Synchronized so the Vector cannot be modified
     * 	while it is being used here.
     */
    public synchronized void render(Graphics2D g) {
	g.setFont(huge);
	// Sprites exist only after init, which the constructor taking a Layout does not call. The
	// notice prints at most once, and only in debug mode.
	if (sprites == null) {
	    if (!spritesErrorShown && debug) System.out.println("Renderer: no sprites available (init not called?)");
	    spritesErrorShown = true;
	    return;
	}

        // The iterator is a field shared with renderTreeUpdate. Both methods synchronize on the
        // panel, so neither can reset it while the other is walking it.
        it = sprites.listIterator();

        while (it.hasNext()) {
            Sprite s = (Sprite) it.next();
            switch(s.type) {
            case Sprite.SQUARE:
                    g.setColor(niceBlue);
                    g.fillRect(s.x, s.y, 30, 10);
            break;
            case Sprite.IMAGE:
		    // IMAGE sprites draw the logo scaled to 32 by 32 pixels.
		    if (logo != null) {
			g.drawImage(logoImg, s.x, s.y, 32, 32, null, null); 
		    } else {
			g.setColor(niceBlue.darker());
		        g.drawString(s.msg, s.x, s.y);
		    }
            break;
            // Any type other than SQUARE or IMAGE is drawn as "[?]" in the sprite's tracer colour.
            default:
		    g.setColor(s.bg);
		    g.drawString("[?]", s.x, s.y);
            break;
            }
        }
    } // render



    /** Move the sprites one step and redraw
     */
    public synchronized void renderTreeUpdate() {
        // Unlike render, this expects init to have created the sprites.
        it = sprites.listIterator();
        while (it.hasNext()) {
	    Sprite s = (Sprite) it.next();
            s.nextStep();
        }
	// repaint only schedules a paint on the event thread, so it may be called from the update
	// thread.
	repaint();
    } // renderTreeUpdate



    /** Run the threaded update loop while running is set.
     */
    public void run() {


	try {
		// running is read only between steps. Once it turns false the thread ends, and setting it
		// true later does not restart the loop.
		while (running) {
			    // A 30 ms pause gives roughly 33 steps per second. An interrupt or any exception
			    // ends the loop silently.
			    Thread.sleep(30);
			    renderTreeUpdate();
		}
	} catch (Exception e) {}

    } // run



    	public JLabel getLogoStatus() 		{ return logoStatus; }

    /**	isRunning
     *
     * 	@return running status
     */
    public boolean isRunning() {
       return running;
    }

    /**	setRunning
     *
     * 	@param running running status
     */
    public void setRunning(boolean running) {
       this.running = running;
    }
    public void	mouseClicked(MouseEvent e) {
	requestFocus();
    }

    public void	mousePressed(MouseEvent e) { }
    public void	mouseReleased(MouseEvent e) { }
    public void	mouseEntered(MouseEvent e) { }
    public void	mouseExited(MouseEvent e) { }


	/** main demo utility
	 *
	 * @param args
	 */
	public static void main(String [] args) throws Exception {
		LayoutProgress p = new LayoutProgress(null);
		p.getLogoStatus().setText("..................................................................");
		View.asApplication("Progress",p);
	}

}
