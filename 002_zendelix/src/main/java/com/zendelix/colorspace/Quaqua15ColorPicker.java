package com.zendelix.colorspace;

import com.zendelix.ds.console.Console;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Picks a color from anywhere on the screen. While picking, a small window follows the mouse
 * and wears a magnifier cursor that shows the pixels around the pick point; a click hands the
 * color under the pick point to the color selection model, Esc cancels.
 * The magnifier is set up from the UIManager keys ColorChooser.colorPicker*.
 */
public class Quaqua15ColorPicker extends AbstractColorChooserPanel {
	private static final int WINDOW_SIZE = 16;

	private JButton pickerButton;
	private JDialog pickerWindow;
	private Timer pickerTimer;
	private Robot robot;
	private BufferedImage magnifier;
	private BufferedImage cursorImage;
	private Rectangle zoomRect;
	private Rectangle captureRect;
	private Point hotSpot;
	private Point pickOffset;
	private Point previousLocation;

	public Quaqua15ColorPicker() {
	}
	@Override
	protected void buildChooser() {
		if ( pickerButton != null )
			return;
		setLayout(new BorderLayout());
		pickerButton = new JButton();
		Object icon = UIManager.get("ColorChooser.colorPickerIcon");
		if ( icon instanceof Image )
			pickerButton.setIcon(new ImageIcon((Image)icon));
		pickerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pickBegin(e);
			}
		});
		add(pickerButton,BorderLayout.CENTER);
	}
	public JButton getPickerButton() {
		return pickerButton;
	}
	/**
	 * Starts picking: the magnifier follows the mouse until a click or Esc.
	 */
	public void pickBegin(ActionEvent event) {
		if ( pickerWindow != null && pickerWindow.isVisible() )
			return;
		try {
			robot = new Robot();
		}catch(AWTException e) {
			Console.warn(this, e);
			return;
		}
		magnifier = (BufferedImage)UIManager.get("ColorChooser.colorPickerMagnifier");
		zoomRect = (Rectangle)UIManager.get("ColorChooser.colorPickerZoomRect");
		captureRect = new Rectangle((Rectangle)UIManager.get("ColorChooser.colorPickerCaptureRect"));
		hotSpot = (Point)UIManager.get("ColorChooser.colorPickerHotSpot");
		pickOffset = (Point)UIManager.get("ColorChooser.colorPickerPickOffset");
		cursorImage = new BufferedImage(magnifier.getWidth(),magnifier.getHeight(),BufferedImage.TYPE_INT_ARGB);
		previousLocation = null;
		if ( pickerWindow == null )
			createPickerWindow();
		updatePicker();
		pickerWindow.setVisible(true);
		pickerWindow.requestFocus();
		pickerTimer.start();
	}
	private void createPickerWindow() {
		Window owner = SwingUtilities.getWindowAncestor(this);
		pickerWindow = new JDialog(owner);
		pickerWindow.setUndecorated(true);
		pickerWindow.setAlwaysOnTop(true);
		pickerWindow.setSize(WINDOW_SIZE,WINDOW_SIZE);
		pickerWindow.getContentPane().addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				Point p = e.getLocationOnScreen();
				pickFinish(p.x + pickOffset.x, p.y + pickOffset.y);
			}
		});
		pickerWindow.getContentPane().addMouseMotionListener(new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				updatePicker();
			}
		});
		pickerWindow.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel");
		pickerWindow.getRootPane().getActionMap().put("cancel",new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				pickCancel();
			}
		});
		pickerTimer = new Timer(40,new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updatePicker();
			}
		});
	}
	/**
	 * Moves the window under the mouse and shows the magnified pick area as its cursor.
	 */
	protected void updatePicker() {
		Point mouse = MouseInfo.getPointerInfo().getLocation();
		pickerWindow.setLocation(mouse.x - WINDOW_SIZE / 2, mouse.y - WINDOW_SIZE / 2);
		if ( mouse.equals(previousLocation) )
			return;
		previousLocation = mouse;
		Rectangle capture = new Rectangle(mouse.x + captureRect.x, mouse.y + captureRect.y, captureRect.width, captureRect.height);
		Graphics2D g = cursorImage.createGraphics();
		g.setComposite(AlphaComposite.Clear);
		g.fillRect(0, 0, cursorImage.getWidth(), cursorImage.getHeight());
		g.setComposite(AlphaComposite.SrcOver);
		if ( GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds().contains(capture) ) {
			g.setClip(new Ellipse2D.Double(zoomRect.x, zoomRect.y, zoomRect.width, zoomRect.height));
			g.drawImage(robot.createScreenCapture(capture), zoomRect.x, zoomRect.y, zoomRect.width, zoomRect.height, null);
			// frame the pixel that a click picks
			int cell = zoomRect.width / captureRect.width;
			g.setColor(Color.GRAY);
			g.setStroke(new BasicStroke(1));
			g.drawRect(hotSpot.x + pickOffset.x - cell / 2, hotSpot.y + pickOffset.y - cell / 2, cell, cell);
			g.setClip(null);
		}
		g.drawImage(magnifier, 0, 0, null);
		g.dispose();
		pickerWindow.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(cursorImage, hotSpot, "Capture color"));
	}
	/**
	 * Ends picking with the color of the screen pixel at x, y.
	 */
	protected void pickFinish(int x, int y) {
		Color color = robot.getPixelColor(x, y);
		pickEnd();
		getColorSelectionModel().setSelectedColor(color);
	}
	protected void pickCancel() {
		pickEnd();
	}
	private void pickEnd() {
		pickerTimer.stop();
		pickerWindow.setVisible(false);
	}
	@Override
	public void updateChooser() {
	}
	@Override
	public String getDisplayName() {
		return UIManager.getString("ColorChooser.colorPicker");
	}
	@Override
	public Icon getSmallDisplayIcon() {
		return pickerButton.getIcon();
	}
	@Override
	public Icon getLargeDisplayIcon() {
		return pickerButton.getIcon();
	}
}
