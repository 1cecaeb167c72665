import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Plays the applet host's part, which Java 17 no longer has: runs any applet of the project in a frame.
 *
 *   java -cp "$CP" examples/AppletHost.java APPLET_CLASS [name=value ...]
 *
 * The name=value pairs are the applet's parameters; the document base is the working folder
 * (or the "documentbase" parameter).
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
	private final Map<String, String> parameters = new HashMap<>();
	private final Map<String, InputStream> streams = new HashMap<>();
	private final Applet applet;
	private final URL documentBase;

	AppletHost(Applet applet, String[] args) throws Exception {
		this.applet = applet;
		for (int i = 1; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			parameters.put(args[i].substring(0, eq).toLowerCase(), args[i].substring(eq + 1));
		}
		String base = parameters.get("documentbase");
		documentBase = base != null ? new URL(base) : new File(".").getCanonicalFile().toURI().toURL();
	}

	public static void main(String[] args) throws Exception {
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		AppletHost host = new AppletHost(applet, args);
		applet.setStub(host);
		JFrame frame = new JFrame(args[0] + " - Applet Host");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(Integer.parseInt(host.parameters.getOrDefault("width", "640")),
				Integer.parseInt(host.parameters.getOrDefault("height", "480")));
		applet.init();
		java.awt.EventQueue.invokeAndWait(() -> frame.setVisible(true));
		applet.start();
	}

	public boolean isActive() { return true; }
	public URL getDocumentBase() { return documentBase; }
	public URL getCodeBase() { return documentBase; }
	public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { applet.setSize(width, height); }

	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
	public void showDocument(URL url) { System.out.println("AppletHost: show document " + url); }
	public void showDocument(URL url, String target) { System.out.println("AppletHost: show document " + url + " in " + target); }
	public void showStatus(String status) { System.out.println("AppletHost: " + status); }
	public void setStream(String key, InputStream stream) { streams.put(key, stream); }
	public InputStream getStream(String key) { return streams.get(key); }
	public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
