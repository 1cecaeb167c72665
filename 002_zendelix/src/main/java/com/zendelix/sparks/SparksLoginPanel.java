/*
 * A login and serial-unlock panel whose widgets come from an Assembly decoded for this class and
 * fetched by id. Enter in a field or a button press is routed by source to checkServer or
 * checkSerial, and Escape resets the login part. The sign-in button's name doubles as its state,
 * so one button both starts and cancels a login.
 */
package com.zendelix.sparks;

import com.zendelix.ds.layout.jxml.Assembly;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class SparksLoginPanel
    extends JPanel
    implements ActionListener, DocumentListener {

  /**
   * Decoded during field initialization, so the username and password initializers below can
   * already look up their components; a wrong cast there throws before the constructor runs.
   */
  private Assembly assembly = com.zendelix.ds.layout.jxml.Importer.decode(this.getClass());

  private JTextField username = (JTextField)assembly.getComponentById("username"); 
  private JTextField serial; 
  private JPasswordField password = (JPasswordField)assembly.getComponentById("password"); 
  private JButton signIn, unlock;
  private JCheckBox rememberMe, hideSerial;
  JLabel loginError, serialError;
    
  public SparksLoginPanel() {

    super(new BorderLayout());

    serial = (JTextField)assembly.getComponentById("serial");

    username.setText("");
    username.addActionListener(this);

    password.addActionListener(this);

    serial.setText("");
    serial.addActionListener(this);

    rememberMe = (JCheckBox)assembly.getComponentById("rememberme");
    hideSerial = (JCheckBox)assembly.getComponentById("hideserial");

    signIn = (JButton)assembly.getComponentById("signin");
    unlock = (JButton)assembly.getComponentById("unlock");

    signIn.addActionListener(this);
    unlock.addActionListener(this);

    JComponent bottom = assembly.getComponentById("bottom");
    if (bottom != null)
      bottom.putClientProperty("substancelaf.watermark.toignore",
                               new Boolean(true));

    loginError = (JLabel)assembly.getComponentById("loginError");
    serialError = (JLabel)assembly.getComponentById("serialError");

    JPanel panel = assembly.getPanel();
    
    // Bound in the window-focus map so Escape triggers Cancel from any component in the window,
    // not only this panel.
    InputMap inputMap = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "Cancel");

    panel.getActionMap().put("Cancel", new DisconnectAction(this, "Cancel"));

    this.add(panel, BorderLayout.CENTER);

    // Starts with the login fields, their labels and the sign-in button disabled; serverDisconnect
    // later enables only the three fields.
    this.enableInput(false);
    assembly.getComponentById("usernameLabel").setEnabled(false);
    assembly.getComponentById("passwordLabel").setEnabled(false);
    signIn.setEnabled(false);


  }

  public void actionPerformed(ActionEvent evt) {
    // Pressing Enter in username or password acts like the sign-in button; Enter in serial acts
    // like unlock.
    if (evt.getSource().equals(signIn) || evt.getSource().equals(username) || evt.getSource().equals(password))
      checkServer();
    else if (evt.getSource().equals(unlock) || evt.getSource().equals(serial))
      checkSerial();
    else
      com.zendelix.ds.console.Console.warn(this, "undefined action");
  }

  private void checkSerial() {
    // A blank serial just takes focus back and does nothing else.
    if(empty(serial)) return;
    com.zendelix.ds.console.Console.info(this, serial.getText() + ", "+hideSerial.isSelected());
    serialError.setText("Whops !");
  }
  
  private void checkServer() {

    if(empty(username)) return;
    if(empty(password)) return;
    
    // A second press while the button is named "cancel" undoes the sign-in state instead of
    // checking again.
    if(signIn.getName().equals("cancel")) serverDisconnect();
    else {

     signIn.setText(com.zendelix.ds.content.Content.getString("cancel"));
     signIn.setName("cancel");
     signIn.requestFocus();

     // Fields stay locked during the attempt; the log line masks the password as ****.
     this.enableInput(false);

     com.zendelix.ds.console.Console.info(this, username.getText() + ", ****, "+rememberMe.isSelected());
     loginError.setText("Whops !");
    }
  }

  /**
   * Restores the idle login state: fields enabled, error text blanked to a space, and the button
   * back to "sign-in".
   */
  final void serverDisconnect() {
    this.enableInput(true);
    loginError.setText(" ");
    signIn.setText(com.zendelix.ds.content.Content.getString("sign-in"));
    signIn.setName("sign-in");
  }
  
  public void changedUpdate(DocumentEvent documentEvent) { } 
  public void insertUpdate(DocumentEvent documentEvent) { } 
  public void removeUpdate(DocumentEvent documentEvent) { } 
  /**
   * Treats whitespace-only text as empty and moves focus to that field so the user can fill it.
   */
  private boolean empty(JTextComponent comp) { 
    if(comp.getText().trim().equals("")) {
      comp.requestFocus();
      return true;
    }
    return false;
 }

  private void enableSerial(boolean state) { 
  serial.setEnabled(state);
  hideSerial.setEnabled(state);
 }

  private void enableInput(boolean state) {
    username.setEnabled(state);
    password.setEnabled(state);
    rememberMe.setEnabled(state);
  }

  public static void main(String args[]) {
    com.zendelix.ds.util.View.asApplication( 
    com.zendelix.ds.console.Console.self(SparksLoginPanel.class),
    new SparksLoginPanel() );
  }

}
