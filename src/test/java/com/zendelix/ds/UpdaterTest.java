package com.zendelix.ds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.Dimension;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The update check against an update list served on loopback. */
class UpdaterTest {

	private HttpServer server;
	private final AtomicInteger requests = new AtomicInteger();
	private Application application;

	@BeforeAll
	static void home() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
	}

	@BeforeEach
	void start() throws Exception {
		// the check runs once per VM: each test starts from a fresh VM's state
		Field completed = Updater.class.getDeclaredField("COMPLETED");
		completed.setAccessible(true);
		completed.set(null, false);
		application = new Application("Update Test", new String[0], new Dimension(400, 300));
		application.setVersion("1.1.0");
		application.showApplication();
		assertTrue(Swing.waitFor(() -> application.getApplicationFrame().isShowing(), 5000));
	}

	@AfterEach
	void stop() {
		for (Window w : Window.getWindows()) if (w instanceof Notice) w.dispose();
		Application.exit(application);
		if (server != null) server.stop(0);
		System.clearProperty("zendelix.update");
	}

	private void serve(String... versions) throws Exception {
		String releases = "";
		for (String version : versions)
			releases += "<release version=\"" + version + "\"><download name=\"Generic\" url=\"/files/new.zip\"/></release>";
		byte[] list = ("<applications><application name=\"updatetest\">"
				+ "<release version=\"1.0\"><download name=\"Generic\" url=\"/files/old.zip\"/></release>"
				+ releases + "</application></applications>").getBytes(StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/data/list", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "text/xml");
			exchange.sendResponseHeaders(200, list.length);
			exchange.getResponseBody().write(list);
			exchange.close();
			requests.incrementAndGet();
		});
		server.start();
		System.setProperty("zendelix.update", "http://127.0.0.1:" + server.getAddress().getPort() + "/data/list");
		Updater updater = new Updater(application);
		application.setRunningAutoUpdate(true);
		updater.setOffline(false);
		updater.start();
	}

	private Notice notice() {
		for (Window w : Window.getWindows()) if (w instanceof Notice && w.isShowing()) return (Notice) w;
		return null;
	}

	@Test
	void aNewerVersionOnTheServerShowsTheNotice() throws Exception {
		serve("1.2.0");
		assertTrue(Swing.waitFor(() -> notice() != null, 20000), "no update notice");
		Notice notice = notice();
		assertTrue(Swing.find(notice.getContentPane(), JLabel.class, null).getText().contains("Update Test 1.2"));
		assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/files/new.zip",
				((Notice.UpdatePanelImpl) notice.getView()).url);
	}

	@Test
	void aBetaOnTheListIsPassedOverAndTheNewerVersionShown() throws Exception {
		serve("1.5beta", "1.2.0");
		assertTrue(Swing.waitFor(() -> notice() != null, 20000), "no update notice");
		assertTrue(Swing.find(notice().getContentPane(), JLabel.class, null).getText().contains("Update Test 1.2"));
	}

	@Test
	void aTwoDigitPartIsNewerThanAOneDigitPart() throws Exception {
		serve("1.10");
		assertTrue(Swing.waitFor(() -> notice() != null, 20000), "no update notice");
		assertTrue(Swing.find(notice().getContentPane(), JLabel.class, null).getText().contains("Update Test 1.10"));
	}

	@Test
	void anOlderVersionOnTheServerShowsNone() throws Exception {
		serve("1.0.5");
		assertTrue(Swing.waitFor(() -> requests.get() == 1, 20000), "update list not asked for");
		Thread.sleep(1500);
		assertNull(notice());
	}
}
