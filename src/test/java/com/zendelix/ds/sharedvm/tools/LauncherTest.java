package com.zendelix.ds.sharedvm.tools;

import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.console.JarCheck;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

class LauncherTest {

	@Test
	void runsAChildVMThatWritesMuchToItsOutputToTheEnd() throws Exception {
		// JarCheck in the child lists 3000 entries: far more than a pipe holds
		Path jar = Files.createTempDirectory("launcher").resolve("many.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			for (int i = 0; i < 3000; i++) out.putNextEntry(new JarEntry("entry/with/a/longer/name" + i + ".class"));
		}
		String classes = Paths.get(JarCheck.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		ByteArrayOutputStream echo = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(echo, true));
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(30),
				() -> Launcher.run(JarCheck.class.getName(), jar.toString(), classes));
		} finally {
			System.setOut(stdout);
		}
		assertTrue(echo.toString().contains(" - entry/with/a/longer/name2999.class"));
	}
}
