/*
 * Answers network credential requests by showing a modal dialog that names the host and realm,
 * with username and password fields. OK returns the entered credentials, and any other choice
 * returns null, so the request goes on without them.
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

    public MassiveAuthenticator(JFrame p) {
        parent = p;
    }

    /**
     * The label texts come from Content, and the username and password fields sit side by side in
     * a two-column grid.
     */
    protected PasswordAuthentication getPasswordAuthentication() {
        final JTextField username = new JTextField();
        final JTextField password = new JPasswordField();
        JPanel panel = new JPanel(new GridLayout(2, 2));
        panel.add( new JLabel(Content.getString("username")));
        panel.add( username);
        panel.add( new JLabel(Content.getString("password")));
        panel.add( password);
        int option = JOptionPane.showConfirmDialog(
            parent,
            new Object[] { Content.getString("site")+":  "+getRequestingHost(),
            			   Content.getString("realm")+": "+ getRequestingPrompt(),
            			   panel },
            Content.getString("enter-network-password"),
            2/*JOptionPane.OK_CANCEL_OPTION*/,
            -1
        );
        if (option == 0) { // OK button
            String user = username.getText();
            // The password field's text is copied into a char array, because
            // PasswordAuthentication requires one.
            char[] pass = password.getText().toCharArray();
            return new PasswordAuthentication(user, pass);
        }
        return null;
    }

	/**
     * Stub for testing.
     * @param args Nothing/not used
     */
    public static void main(String[] args) {
    	// Called outside a real request, so the host and realm shown in the dialog are null.
    	new MassiveAuthenticator(null).getPasswordAuthentication();
    }
}
