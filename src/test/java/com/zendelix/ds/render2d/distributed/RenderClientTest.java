package com.zendelix.ds.render2d.distributed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zendelix.ds.Swing;
import com.zendelix.ds.render2d.Darkstar;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.rmi.RemoteException;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RenderClientTest {
	static Registry registry;
	static RenderEngineImpl engine;
	static RenderClient client;

	@BeforeAll
	static void bind() throws Exception {
		registry = Loopback.registry();
		engine = new RenderEngineImpl();
		registry.rebind(RenderEngine.NAME, engine);
		client = new RenderClient("rmi://127.0.0.1:" + Loopback.port + "/" + RenderEngine.NAME);
	}

	@AfterAll
	static void unbind() throws Exception {
		UnicastRemoteObject.unexportObject(engine, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	@Test
	void theServerCompositesTheNamedRendererAtTheAskedSize() throws Exception {
		BufferedImage image = client.getRenderEngine().composite(DemoRenderer.class.getName(), 300, 200).getImage();
		assertEquals(300, image.getWidth());
		assertEquals(200, image.getHeight());
		assertEquals(0xFF0000FF, image.getRGB(150, 190));
	}

	@Test
	void aClassThatIsNoRendererOrUnknownIsRefused() {
		RenderEngine remote = client.getRenderEngine();
		assertThrows(RemoteException.class, () -> remote.composite(String.class.getName(), 10, 10));
		assertThrows(RemoteException.class, () -> remote.composite("com.zendelix.NoSuchRenderer", 10, 10));
	}

	@Test
	void theClientWindowShowsTheLocalSurfaceBesideTheServersImage() throws Exception {
		client.test();
		JFrame frame = Swing.onEDT(() -> {
			for (Frame f : Frame.getFrames())
				if ("Client".equals(f.getTitle()) && f.isVisible()) return (JFrame) f;
			return null;
		});
		assertNotNull(frame);
		try {
			assertNotNull(Swing.find(frame.getContentPane(), Darkstar.class, null));
			JLabel remote = Swing.find(frame.getContentPane(), JLabel.class, null);
			assertEquals(400, remote.getIcon().getIconWidth());
			assertEquals(400, remote.getIcon().getIconHeight());
		} finally {
			Swing.onEDT(() -> { frame.dispose(); return null; });
		}
	}
}
