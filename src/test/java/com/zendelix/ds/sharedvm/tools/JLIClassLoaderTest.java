package com.zendelix.ds.sharedvm.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

class JLIClassLoaderTest {

	@Test
	void loadsTheMainClassOfTheJarAndRunsItsMain() throws Exception {
		Path dir = Files.createTempDirectory("jli");
		Path source = Files.writeString(dir.resolve("Hello.java"), "package jli; public class Hello { public static void main(String[] a) {"
			+ " System.setProperty(\"jli.hello\", String.join(\",\", a) + \" from \" + Hello.class.getClassLoader().getClass().getSimpleName()); } }");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "jli.Hello");
		Path jar = dir.resolve("hello.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
			out.putNextEntry(new JarEntry("jli/Hello.class"));
			out.write(Files.readAllBytes(dir.resolve("jli/Hello.class")));
		}
		JLIClassLoader loader = new JLIClassLoader(jar.toUri().toURL());
		String name = loader.getMainClassName();
		assertEquals("jli.Hello", name);
		loader.invokeClass(name, new String[] {"-home", "x"});
		assertEquals("-home,x from JLIClassLoader", System.getProperty("jli.hello"));
		System.clearProperty("jli.hello");
	}

	@Test
	void aJarWithoutManifestHasNoMainClass() throws Exception {
		Path jar = Files.createTempDirectory("jli").resolve("plain.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
			out.putNextEntry(new JarEntry("readme.txt"));
		}
		assertNull(new JLIClassLoader(jar.toUri().toURL()).getMainClassName());
	}
}
