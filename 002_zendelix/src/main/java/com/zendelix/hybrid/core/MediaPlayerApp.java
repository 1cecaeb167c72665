/*
 * Panel that hosts a MediaPlayerComponent in its center and reports the player's status property
 * changes to the applet status bar. The constructor builds the player and wires the listener.
 * initialize stores the context, which status reporting needs, and outside an applet parents the
 * player to the application frame. start, stop and destroy only log.
 */
package com.zendelix.hybrid.core;

import com.zendelix.ds.console.Console;
import com.zendelix.hybrid.AssemblyComponent;
import com.zendelix.hybrid.AssemblyContext;
import com.zendelix.hybrid.media.MediaPlayerComponent;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MediaPlayerApp 
    extends JPanel implements AssemblyComponent {

    MediaPlayerComponent mediaComponent;

    AssemblyContext context;
    
	public MediaPlayerApp() {
		//create the media player component
		super(new BorderLayout());
		// Any Throwable while building the player shows its message in a centered label instead
		// and leaves mediaComponent null, which initialize checks.
		try {
			mediaComponent = new MediaPlayerComponent();
			mediaComponent.addPropertyChangeListener(
				"status", 
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent e) {
						// String concatenation turns a null new value into "null" instead of
						// failing.
						setStatus(""+e.getNewValue());
					}
				});
			add(mediaComponent, BorderLayout.CENTER);
		} catch(Throwable t) {
			add(new JLabel(t.getMessage(), JLabel.CENTER), BorderLayout.CENTER);
            Console.warn(this, t);
		}
    }
	
	@Override
	public void initialize(AssemblyContext context) {
		Console.info(this, "MediaPlayer starting up...");
        this.context = context;
        if(!context.isRunningAsApplet() && mediaComponent != null) {
            mediaComponent.setParent(context.getApplication().getApplicationFrame());
        }
	}

    /**
     * Status changes before initialize are dropped because context is still null, and outside an
     * applet they are ignored.
     */
    private void setStatus(String message) {
        if(context != null && context.isRunningAsApplet()) {
            context.getApplet().showStatus(message);
        }
    }
    
    
	@Override
	public void start() {
		Console.info(this, "MediaPlayer start");
	}

	@Override
	public void stop() {
		Console.info(this, "MediaPlayer stop");
	}

	@Override
	public void destroy() {
		Console.info(this, "MediaPlayer destroy");
	}
}
