/*
 * Shows user and password fields, an automatic-login checkbox, a log-in button and a log area, and
 * treats a two-second pause as the login step. Pressing Enter in either field, or clicking the
 * button, calls login. login checks both fields, remembers which control had focus and starts run
 * on a new thread. run disables the inputs, notes the start, waits, re-enables the inputs, returns
 * focus and notes completion. Each Swing change is posted to the event thread through invokeLater,
 * and the newest log line goes to the top because every note is inserted at offset 0.
 */
package com.zendelix.ds;

import com.zendelix.ds.content.Content;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.BorderFactory;

/**
 * A basic login panel which performs the login on a background thread
 * while its input fields are disabled.
 */
public class LoginPanel extends JPanelBase implements Runnable, java.io.Serializable {

  private Color ERRORCOLOR = Color.RED;
  /**
   * Holds the control that had focus when login began; run returns focus to it after the inputs
   * come back. It is null until the first accepted login.
   */
  private javax.swing.JComponent last = null;

  private javax.swing.JButton login;
  private javax.swing.JPasswordField password;
  private javax.swing.JLabel passwordlabel;
  private javax.swing.JCheckBox publiccomputer;
  private javax.swing.JScrollPane scroll;
  private javax.swing.JTextArea text;
  private javax.swing.JTextField user;
  private javax.swing.JLabel userlabel;


  public LoginPanel() {
    this("","");
  }

  /**
   * The labels take their text from Content by key, replacing the defaults set in initComponents,
   * and the two arguments prefill the fields.
   */
  public LoginPanel(String userValue, String passwordValue ) {
    initComponents();
    userlabel.setText(Content.getString("user"));
    passwordlabel.setText(Content.getString("password"));
    this.userlabel.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_U);
    this.passwordlabel.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_P);
    user.setText(userValue);
    password.setText(passwordValue);
  }

  public void focusLogin() {
    user.requestFocus();
  }

  private void login() {

    // An empty field takes the focus and ends the attempt, and the user field is checked first.
    // With a user name but no password, focus moves to the password field and no thread starts.
    if (user.getText().length() == 0) {
      user.requestFocus();
      return;
    }

    if (password.getPassword().length == 0) {
      password.requestFocus();
      return;
    }

    // When neither field has focus, as after a click on the button, focus later returns to the
    // button.
    if (password.hasFocus()) {
      last = password;
    } else if (user.hasFocus()) {
      last = user;
    } else {
      last = login;
    }

    // The work runs in run on its own thread, so this method returns at once and the event thread
    // stays free.
    new Thread(this).start();
  }

  public void run() {
    // The disable request is queued before the start note, so the event thread applies them in
    // that order. While the login runs, the button is named logout and labelled Log out.
    enabled(false);
    javax.swing.SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        text.insert("Login started at " + new java.util.Date() + "\n", 0);
        login.setName( "logout");
        login.setText( "Log out");
      }
      });
    try {
      // The two-second pause is the whole login step. After it, the inputs are queued for
      // re-enabling and focus goes back to last.
      Thread.sleep(2000);
      enabled(true);
      last.requestFocus();
      javax.swing.SwingUtilities.invokeLater( new Runnable() {
        public void run() {
          text.insert("Login completed at " + new java.util.Date() + "\n", 0);
          login.setName( "login");
          login.setText( "Log in");
        }
        });
    } catch (InterruptedException e) {}
  }

  /**
   * Posts the change to the event thread, so it may be called from any thread. The labels, fields,
   * checkbox and button switch together, and the log area is left as it is.
   */
  void enabled( final boolean value) {
    javax.swing.SwingUtilities.invokeLater( new Runnable() {
      public void run() {
        userlabel.setEnabled(value);
        passwordlabel.setEnabled(value);
        user.setEnabled(value);
        password.setEnabled(value);
        publiccomputer.setEnabled(value);
        login.setEnabled(value);
      }
    });
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    user = new javax.swing.JTextField();
    password = new javax.swing.JPasswordField();
    userlabel = new javax.swing.JLabel();
    passwordlabel = new javax.swing.JLabel();
    publiccomputer = new javax.swing.JCheckBox();
    login = new javax.swing.JButton();
    scroll = new javax.swing.JScrollPane();
    text = new javax.swing.JTextArea();

    user.setToolTipText("Username (you email address)");
    // Enter in the user field fires this listener, so it starts a login just as the button does.
    user.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        userActionPerformed(evt);
      }
    });


    password.setFont(new java.awt.Font("Tahoma", 0, 13));
    password.setToolTipText("Password (mind CAPS)");
    password.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        passwordActionPerformed(evt);
      }
    });

    userlabel.setLabelFor(user);
    userlabel.setText("User");

    passwordlabel.setLabelFor(password);
    passwordlabel.setText("Password");


    publiccomputer.setMnemonic('C');
    publiccomputer.setText("Disable automatic login");
    publiccomputer.setToolTipText("Stores no data on desktop");
    publiccomputer.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    publiccomputer.setMargin(new Insets(0,0,0,0));
    publiccomputer.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        publiccomputerActionPerformed(evt);
      }
    });


    login.setMnemonic('L');
    login.setText("Log in");
    login.setToolTipText("Submits login data");
    login.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        loginActionPerformed(evt);
      }
    });


    text.setColumns(20);
    text.setRows(5);
    text.setToolTipText("Login information");
    scroll.setViewportView(text);

    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    // Horizontally, the labels form a right-aligned column 14 pixels left of a column holding the
    // 156-pixel fields, the checkbox and an 80-pixel button. The log scroll pane spans the full
    // width, preferring 225 pixels and growing without limit.
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(scroll,  org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,225, Short.MAX_VALUE)
          .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
              .add(passwordlabel)
              .add(userlabel))
            .add(14, 14, 14)
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(login, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
              .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                  .add(publiccomputer)
                  .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                  .add(org.jdesktop.layout.GroupLayout.LEADING, password, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                  .add(user, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 156, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))))
          .addContainerGap()));


    // Vertically, each label shares a baseline with its field, rows follow with related gaps, and
    // the log area prefers 100 pixels and takes all extra height.
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(user, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(userlabel))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
          .add(passwordlabel)
          .add(password, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(publiccomputer)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(login)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)

        .add(scroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
              .addContainerGap()));

  }//GEN-END:initComponents

  private void publiccomputerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_publiccomputerActionPerformed
    // Toggling the checkbox only inserts this note at the top of the log.
    text.insert("Stores no data on desktop.\n", 0);
  }//GEN-LAST:event_publiccomputerActionPerformed

  private void passwordActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_passwordActionPerformed
    login();
  }//GEN-LAST:event_passwordActionPerformed

  private void userActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_userActionPerformed
    login();
  }//GEN-LAST:event_userActionPerformed

  private void loginActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loginActionPerformed
    login();
  }//GEN-LAST:event_loginActionPerformed

}
