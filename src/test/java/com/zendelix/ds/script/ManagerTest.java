package com.zendelix.ds.script;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zendelix.ds.Application;
import com.zendelix.ds.StatusBar;
import com.zendelix.ds.Swing;

import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class ManagerTest {

	@Test
	@Timeout(60)
	void aScriptFileRunsWithTheContextBeanAndTheApplicationsStatusBar(@TempDir Path home) throws Exception {
		System.setProperty("user.home", home.toString());
		Path script = Files.writeString(home.resolve("status.js"),
				"context.status('Hello from ' + context.getApplication().getApplicationName());\n");
		StatusBar bar = new StatusBar();
		Application application = new Application("Script Test", new String[0], new Dimension(200, 100)) {
			public StatusBar getStatusbar() {
				return bar;
			}
		};
		try {
			ManagerRuntime runtime = ManagerRuntime.createAndExecute(application, script.toString());
			assertEquals(runtime, application.getApplicationFrame().getRootPane().getClientProperty("runtime"));
			Swing.waitFor(() -> "Hello from Script Test".equals(bar.getStatus()), 5000);
			assertEquals("Hello from Script Test", bar.getStatus());
		} finally {
			Application.exit(application);
		}
	}

	@Test
	@Timeout(30)
	void withoutAScriptEngineARunFailsInsteadOfWaitingForIt() throws Exception {
		// the project's classes alone, without BSF and Rhino
		URL classes = ManagerRuntime.class.getProtectionDomain().getCodeSource().getLocation();
		try (URLClassLoader noEngine = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())) {
			Class<?> type = noEngine.loadClass(ManagerRuntime.class.getName());
			Object runtime = type.getConstructor().newInstance();
			InvocationTargetException failure = assertThrows(InvocationTargetException.class,
					() -> type.getMethod("execute", String.class, String.class).invoke(runtime, "[TEST]", "1"));
			assertEquals(ManagerException.class.getName(), failure.getCause().getClass().getName());
		}
	}
}
