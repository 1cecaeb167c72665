/*
 * Shows a small window near the top right of an owner frame, holding a panel that announces an
 * update and offers download and later buttons. The constructor builds or accepts an UpdatePanel,
 * hands it this window and the link, then packs. It registers a listener so each move or resize of
 * the owner, and each pack of the notice, recomputes the window position. The owner must already
 * be showing on screen, since placement reads its screen location.
 */
package com.zendelix.ds;

import com.zendelix.ds.console.Console;
import com.zendelix.ds.content.Content;
import com.zendelix.ds.util.View;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Non-focusable JWindow that shows an update notice in the upper right corner of its owner frame.
 * It will not block any application flow.
 * <p>
 * If the owner (JFrame in constructor) moves or is resized, the Notice follows it.
 * <p>
 * Sample:
 * <code>
JFrame f = View.asApplication("Some Title", new JLabel("Start"), true);
new Notice(f, url);
</code>
 * 
 * @see java.awt.Window
 * @see javax.swing.JComponent
 */
public class Notice extends JWindow implements ActionListener, Runnable {
	private Point offset = new Point(-20, -20);
	/**
	 * Places the notice at the owner's right edge, inset by 10 pixels, and 30 pixels below its
	 * top, plus 8 more when the frame has decorations.
	 */
	private ComponentListener moveTracker = new ComponentAdapter() {
		@Override
		public void componentMoved(ComponentEvent e) {
			Point where = e.getComponent().getLocationOnScreen();
			int padding = 30;
			if ((!owner.isUndecorated()))
				padding += 8;

			// Example: an owner at screen point (100, 50), 800 wide and decorated, with a notice
			// 200 wide, gives x = 100 + 800 - 200 - 10 = 690 and y = 50 + 38 = 88.
			Notice.this.setLocation(where.x + owner.getWidth() - Notice.this.getSize().width - 10, where.y + padding);
		}

		@Override
		public void componentResized(ComponentEvent e) {
			// A resize changes the owner's width, so the same right-edge placement is run again.
			componentMoved(e);
		}
	};
	private JFrame owner;
	private PropertyChangeListener pcl;
	UpdatePanel up;
	Application application;
	String url;
	UpdatePanel view;

	/**
	 * Any panel passed to the constructor must also be a JComponent, because it is cast to one
	 * when added to the window.
	 */
	static interface UpdatePanel {
		void setUrl(String url);

		void setParent(JWindow parent);

		void setHTML(String html);

		void setText(String text);

	}

	class UpdatePanelImpl extends JPanel implements UpdatePanel, ActionListener {
		JWindow parent;
		JButton download;
		JButton ignore;
		JLabel label;
		String url = "";

		public UpdatePanelImpl() {
			setLayout(new BorderLayout());
			ImageIcon icon = new ImageIcon(getClass().getResource("/images/zendelix.png"));
			label = new JLabel("<html>Update available !<br><b>Surface 2.5.1</b>", icon, SwingConstants.CENTER);
			label.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			add(label, BorderLayout.CENTER);
			JPanel group = new JPanel();
			group.add(download = new JButton(Content.getString("download")));
			group.add(ignore = new JButton(Content.getString("later")));
			download.addActionListener(this);
			ignore.addActionListener(this);
			add(group, BorderLayout.SOUTH);
			setBorder(BorderFactory.createRaisedBevelBorder());
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setParent(JWindow parent) {
			this.parent = parent;
			// Stores the listener in the enclosing Notice's field so actionPerformed can remove it
			// from the same window before disposing of it.
			pcl = new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					Console.info(this, "df");
					SwingUtilities.updateComponentTreeUI(Notice.this.getContentPane());
				}
			};
		}

		public void setHTML(String html) {
			label.setText(html);
			Notice.this.pack();
		}

		public void setText(String text) {
			// Puts the text under the localized update-available heading; the pack that follows
			// resizes the window and, through the overridden pack, moves it back to the right
			// edge.
			label.setText("<html>" + Content.getString("update-available") + "<br><b>" + text + "</b>");
			Notice.this.pack();
		}

		/**
		 * Both buttons close the notice; only download opens the stored link first.
		 */
		public void actionPerformed(ActionEvent e) {
			if (e.getSource().equals(download)) {
				View.browse(url);
			}
			if (parent != null) {
				parent.removePropertyChangeListener(pcl);
				parent.dispose();
			}
		}
	}

	public Notice(JFrame owner, String anchor) {
		this(owner, null, anchor);
	}

	public Notice(Application owner, String anchor) {
		this(owner.getApplicationFrame(), null, anchor);
		// Assigned only after the delegated constructor has already shown the window.
		application = owner;
	}

	public Notice(JFrame owner, UpdatePanel v, String anchor) {
		super(owner);
		this.owner = owner;
		view = v;
		// Keeps the notice from taking keyboard focus away from the owner frame.
		setFocusableWindowState(false);
		setLocationRelativeTo(owner);
		if (view == null) {
			view = new UpdatePanelImpl();
		}
		view.setParent(this);
		view.setUrl(anchor);
		add((JComponent) view);
		pack();
		owner.addComponentListener(moveTracker);
		// Positions the window at once instead of waiting for the owner's first move event.
		moveTracker.componentMoved(new ComponentEvent(owner, 100));
		setVisible(true);
	}

	/**
	 * Sets the window size and moves it back to its place relative to the owner window.
	 * 
	 * @see java.awt.Window#pack
	 */
	public void pack() {
		// Packing can change the width that the right-edge placement depends on, so the position
		// is recomputed straight after.
		super.pack();
		moveTracker.componentMoved(new ComponentEvent(owner, 100));
	}

	public void actionPerformed(ActionEvent e) {
		// Only hides the window; unlike the panel buttons, it neither disposes of it nor removes
		// listeners.
		setVisible(false);
	}

	public void run() {
	}

	public void paint(Graphics g) {
		g.setColor(Color.RED);
		super.paint(g);
	}

	public void setAnchorLocation(int x, int y) {

		if (owner != null) {
			Point ref = owner.getLocationOnScreen();
			offset = new Point(ref.x - x, ref.y - y);
		}
	}

	public UpdatePanel getView() {
		return view;
	}

	/**
	 * Sets the url of this notice.
	 * 
	 * @param url
	 *            the url
	 */
	public void setUrl(String url) {
		// Kept apart from the link given to the view, so changing it does not affect what the
		// download button opens.
		this.url = url;
	}

	/**
	 * Returns the url of this notice.
	 * 
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	@Override
	protected void finalize() throws Throwable {
		Console.finalizeEvent(this);
	}

	public static void main(String[] asd) {
		JFrame f = View.asApplication("", new JLabel("Start"), true);
		new Notice(f, "http://updates.example");
	}

}
