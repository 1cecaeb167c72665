/*
 * Supplies network login credentials through a modal dialog. The platform calls
 * getPasswordAuthentication when a connection asks for a login. The dialog shows the requesting
 * host and realm prompt above username and masked password fields, centred on the parent frame. OK
 * returns the entered pair; any other choice returns null.
 */
package com.zendelix.massive;

import com.zendelix.ds.content.Content;

import java.awt.GridLayout;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class MassiveAuthenticator extends Authenticator {
	private JFrame parent;
	public MassiveAuthenticator(JFrame parent) {
		this.parent = parent;
	}
	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// Overwritten by the dialog result before use.
		int ok=1;
		JTextField username = new JTextField();
		JTextField password = new JPasswordField();
		JPanel panel = new JPanel(new GridLayout(2, 2));
		panel.add(new JLabel(Content.getString("username")));
		panel.add(username);
		panel.add(new JLabel(Content.getString("password")));
		panel.add(password);
		String site = Content.getString("site");
		String realm = Content.getString("realm");
		// The host and realm lines are passed to the option pane as messages above the field
		// panel.
		Object[] ob = {site + ":  " + getRequestingHost(), realm + ": " + getRequestingPrompt(), panel};
		String login = Content.getString("enter-network-password");
		ok = JOptionPane.showConfirmDialog(parent, ob, login, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (ok == JOptionPane.OK_OPTION) { 
			String user = username.getText();
			char [] pw = password.getText().toCharArray();
			return new PasswordAuthentication(user, pw);
		} else {
			// Null tells the platform that no credentials were given.
			return null;
		}
	}
	 
	public static void main(String[] args) {
		new MassiveAuthenticator(null).getPasswordAuthentication();
	}
}
