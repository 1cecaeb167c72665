package com.zendelix.massive;

import com.zendelix.ds.util.Do;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Part of massive.
 * The browser toolbar: Back, Forward, Stop and Reload, the URL input and the SSL lock.
 */
public class BrowserToolbar extends JToolBar implements ActionListener, BrowserURLInputField2.binder {
	public static interface binder {
		public void back();
		public void forward();
		public void stop();
		public void reload();
		public void browse(String url);
	}

	private binder parent;
	private JButton back, forward, stop, reload;
	private BrowserURLInputField2 input;
	private JLabel lock;

	public BrowserToolbar(binder owner, String home) {
		setName("toolbar");
		setFloatable(false);
		parent=owner;

		add(back=button("Back", "back"));
		add(forward=button("Forward", "forward"));
		add(stop=button("Stop", "stop"));
		add(reload=button("Reload", "reload"));
		Do.actionListener(this, this);
		add(input=new BrowserURLInputField2(this, home));

		lock=new JLabel("SSL");
		lock.setToolTipText("Secure connection (https)");
		lock.setVisible(false);
		add(lock);
	}

	private JButton button(String text, String name) {
		JButton b=new JButton(text);
		b.setName(name);
		b.setFocusable(false);
		return b;
	}

	public void actionPerformed(ActionEvent ae) {
		if (parent==null) return;

		if (ae.getSource().equals(back)) parent.back();
		else if (ae.getSource().equals(forward)) parent.forward();
		else if (ae.getSource().equals(stop)) parent.stop();
		else if (ae.getSource().equals(reload)) parent.reload();
	}

	/** From the URL input: Go or Enter. */
	public void browse(String url) {
		if (parent!=null) parent.browse(url);
	}

	/** Keeps the page now shown in the URL list. */
	public void addBrowseListItem() {
		Object url=getNewInput().getSelectedItem();
		if (url==null || url.toString().trim().length()==0) return;
		for (int i=0; i<getNewInput().getItemCount(); i++)
			if (url.equals(getNewInput().getItemAt(i))) return;
		getNewInput().insertItemAt(url, 0);
	}

	/** Shows the lock while the page came over https. */
	public void sslMode(boolean ssl) {
		lock.setVisible(ssl);
	}

	public void setParent(binder owner) { parent=owner; }

	public JComboBox getNewInput() { return input.getNewInput(); }
	public JButton getForward() { return forward; }
	public JButton getStop() { return stop; }
}
