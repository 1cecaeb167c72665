package com.zendelix.ds.console;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

class JarCheckTest {

	static void put(JarOutputStream jar, String name, String content) throws Exception {
		jar.putNextEntry(new JarEntry(name));
		jar.write(content.getBytes(StandardCharsets.UTF_8));
		jar.closeEntry();
	}

	@Test
	void listsEntriesWithSizesDumpsManifestAndPropertiesAndWarns() throws Exception {
		Path dir = Files.createTempDirectory("jarcheck");
		Path file = dir.resolve("small.jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "x.Main");
		try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(file), manifest)) {
			put(jar, "x/Main.class", "0123456789");
			put(jar, "x/app.properties", "greeting=hello");
			put(jar, "x/Main.java", "class Main {}");
			put(jar, "x/notes.txt", "notes");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		PrintStream stdout = System.out, stderr = System.err;
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			JarCheck.main(new String[] {file.toString(), dir.resolve("missing.jar").toString()});
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
		}
		String listing = out.toString(), warnings = err.toString();
		assertTrue(listing.contains("   %    10 - x/Main.class"), listing);
		assertTrue(listing.contains("   %    14 - x/app.properties"), listing);
		assertTrue(listing.contains("MANIFEST") && listing.contains("Main-Class: x.Main"), listing);
		assertTrue(listing.contains("PROPERTIES") && listing.contains("greeting=hello"), listing);
		assertTrue(warnings.contains("JAVA FILES IN JAR"), warnings);
		assertTrue(warnings.contains("Neither Class, Manifest, Property") && warnings.contains("   x/notes.txt"), warnings);
		assertTrue(warnings.contains("Item 2 is not a file !"), warnings);
	}
}
