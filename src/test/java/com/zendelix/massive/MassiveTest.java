package com.zendelix.massive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zendelix.ds.Application;
import com.zendelix.ds.Swing;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Both browsers against two linked pages on a loopback server; a missing page answers 404. */
class MassiveTest {
	static final Map<String, String> PAGES = Map.of(
		"/a.html", "<html><head><title>Page A</title></head><body><a href=\"b.html\">to B</a></body></html>",
		"/b.html", "<html><head><title>Page B</title></head><body><a href=\"a.html\">to A</a></body></html>",
		"/c.html", "<html><head><title>Page C</title></head><body></body></html>",
		"/profile.html", "<html><head><title>Profile</title></head><body></body></html>");
	static HttpServer server;
	static String base;
	static final AtomicInteger visits = new AtomicInteger();

	@BeforeAll
	static void serve() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("home").toString());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/r.html")) {
				exchange.getResponseHeaders().set("Location", base + "visit.html");
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
				return;
			}
			String page = path.equals("/visit.html")
				? "<html><head><title>Visit " + visits.incrementAndGet() + "</title></head></html>"
				: PAGES.get(path);
			byte[] body = (page == null ? "no such page" : page).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	static void close(Application application) {
		Application.exit(application);
		application.getApplicationFrame().dispose();
	}

	static void awaitTitle(JFrame frame, String title) throws Exception {
		assertTrue(Swing.waitFor(() -> title.equals(frame.getTitle()), 10000), "title \"" + frame.getTitle() + "\"");
	}

	static void click(JFrame frame, String button) throws Exception {
		JButton b = Swing.find(frame.getContentPane(), JButton.class, button);
		Swing.onEDT(() -> { b.doClick(); return null; });
	}

	static void follow(JFrame frame, String page) throws Exception {
		MassiveJEditorPane pane = Swing.find(frame.getContentPane(), MassiveJEditorPane.class, null);
		URL url = new URL(base + page);
		Swing.onEDT(() -> { pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url)); return null; });
	}

	static void followAndGoBack(JFrame frame, String suffix) throws Exception {
		follow(frame, "b.html");
		awaitTitle(frame, "Page B" + suffix);
		click(frame, "back");
		awaitTitle(frame, "Page A" + suffix);
	}

	@Test
	void theStartPageIsShownWithItsTitle() throws Exception {
		Massive massive = new Massive(new String[] { base + "a.html" });
		try {
			awaitTitle(massive.getApplicationFrame(), "Page A - Massive");
		} finally {
			close(massive);
		}
	}

	@Test
	void aFollowedLinkIsLeftByBackAndReachedAgainByForward() throws Exception {
		Massive massive = new Massive(new String[] { base + "a.html" });
		JFrame frame = massive.getApplicationFrame();
		try {
			awaitTitle(frame, "Page A - Massive");
			followAndGoBack(frame, " - Massive");
			click(frame, "forward");
			awaitTitle(frame, "Page B - Massive");
			click(frame, "back");
			awaitTitle(frame, "Page A - Massive");

			// a newly visited page drops the pages ahead: Forward goes to it, not to B
			follow(frame, "c.html");
			awaitTitle(frame, "Page C - Massive");
			click(frame, "back");
			awaitTitle(frame, "Page A - Massive");
			click(frame, "forward");
			awaitTitle(frame, "Page C - Massive");
		} finally {
			close(massive);
		}
	}

	@Test
	void aPageBookmarkedTwiceIsListedOnce() throws Exception {
		Massive massive = new Massive(new String[] { base + "a.html" });
		JFrame frame = massive.getApplicationFrame();
		try {
			awaitTitle(frame, "Page A - Massive");
			MenuBookmark menu = Swing.find(frame.getJMenuBar(), MenuBookmark.class, "bookmarks");
			Swing.onEDT(() -> { menu.getItem(0).doClick(); menu.getItem(0).doClick(); return null; });
			long listed = Arrays.stream(menu.getMenuComponents())
				.filter(c -> c instanceof JMenuItem && "Page A".equals(((JMenuItem) c).getText())).count();
			assertEquals(1, listed);
		} finally {
			close(massive);
		}
	}

	@Test
	void aBareHostIsBrowsedOverHttp() throws Exception {
		Massive massive = new Massive(new String[] { base + "a.html" });
		try {
			awaitTitle(massive.getApplicationFrame(), "Page A - Massive");
			Swing.onEDT(() -> { massive.browse(base.substring("http://".length()) + "b.html"); return null; });
			awaitTitle(massive.getApplicationFrame(), "Page B - Massive");
			Swing.onEDT(() -> { massive.browse(base.substring("http://".length()) + "profile.html"); return null; });
			awaitTitle(massive.getApplicationFrame(), "Profile - Massive");
		} finally {
			close(massive);
		}
	}

	@Test
	void aRedirectedAddressIsBrowsedAgain() throws Exception {
		Massive massive = new Massive(new String[] { base + "a.html" });
		JFrame frame = massive.getApplicationFrame();
		try {
			awaitTitle(frame, "Page A - Massive");
			Swing.onEDT(() -> { massive.browse(base + "r.html"); return null; });
			awaitTitle(frame, "Visit 1 - Massive");
			Swing.onEDT(() -> { massive.browse(base + "r.html"); return null; });
			awaitTitle(frame, "Visit 2 - Massive");
		} finally {
			close(massive);
		}
	}

	@Test
	void aMissingPageIsReportedAsNotFound() throws Exception {
		Massive massive = new Massive(new String[] { base + "missing.html" });
		MassiveJEditorPane pane = Swing.find(massive.getApplicationFrame().getContentPane(), MassiveJEditorPane.class, null);
		try {
			assertTrue(Swing.waitFor(() -> text(pane).contains("Not found: " + base + "missing.html"), 10000), text(pane));
			assertFalse(text(pane).contains("Error:"), text(pane));
		} finally {
			close(massive);
		}
	}

	static String text(MassiveJEditorPane pane) {
		try {
			return pane.getDocument().getText(0, pane.getDocument().getLength());
		} catch (Exception e) {
			return e.toString();
		}
	}

	@Test
	void theOlderBrowserShowsTheHomePageFollowsALinkAndGoesBack() throws Exception {
		Massive1_2 massive = new Massive1_2(new String[] { "-home", base + "a.html" });
		JFrame frame = massive.getApplicationFrame();
		try {
			awaitTitle(frame, "Page A - Platespiller Massive");
			followAndGoBack(frame, " - Platespiller Massive");
		} finally {
			close(massive);
		}
	}

	@Test
	void theTranscoderDropsProcessingInstructionsAndOpensEmptyElements() throws Exception {
		Path file = Files.createTempFile("page", ".xhtml");
		Files.writeString(file, "<?xml version=\"1.0\"?>\n<p>1 < 2<br/><?php echo 1; ?>x</p>");
		String out = new String(new StreamTranscoder(Files.newInputStream(file), false).readAllBytes(), StandardCharsets.ISO_8859_1);
		assertEquals("\n<p>1 < 2<br >x</p>", out);
	}
}
