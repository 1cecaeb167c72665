package com.zendelix.ds.apollo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendelix.ds.layout.jxml.Assembly;
import com.zendelix.ds.layout.jxml.Importer;
import com.zendelix.hybrid.core.JFCC;
import com.zendelix.hybrid.core.JFCT;
import com.zendelix.system.io.StringOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The descriptor and layout compilers, on the sample in examples/apollo. */
class MXMLTest {

	static final File SAMPLE = new File("examples/apollo");

	static void assertHello(Assembly assembly) {
		assertEquals("OK", ((JButton) assembly.getComponentById("ok")).getText());
		assertEquals("Darkstar", ((JTextField) assembly.getComponentById("name")).getText());
		assertEquals(320, assembly.getSize().width);
	}

	static Assembly decode(byte[] jxml) {
		return Importer.decode(MXMLTest.class, new ByteArrayInputStream(jxml));
	}

	@Test
	void flexMxmlBecomesJxmlThroughFlexAndTheLayoutStylesheet() {
		String mxml = new File(SAMPLE, "Hello.mxml").getPath();
		StringOutputStream mxmlOut = new StringOutputStream(), jfctOut = new StringOutputStream();
		new MXML(mxml, new String[] {MXML.FLEX, MXML.JFC}, mxmlOut);
		new JFCT(mxml, new String[] {"flex.xslt", "/transformers/transformer_java142_jfc.xslt"}, jfctOut);
		assertHello(decode(mxmlOut.toByteArray()));
		assertHello(decode(jfctOut.toByteArray()));
	}

	static String main(Runnable main, String stdin) {
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		if (stdin != null) System.setIn(new ByteArrayInputStream(stdin.getBytes()));
		try {
			main.run();
		} finally {
			System.setOut(out);
			System.setIn(in);
		}
		return printed.toString();
	}

	@Test
	void withoutArgumentsEachToolPrintsItsUsage() {
		assertEquals("usage: mxml [-stdin -flex -apollo -jfc] example.xml", main(() -> MXML.main(new String[0]), null).trim());
		assertTrue(main(() -> JFCT.main(new String[0]), null).startsWith("usage: jfct [-stdin -flex -jfc]"));
		assertTrue(main(() -> MXMLC.main(new String[0]), null).startsWith("usage: mxmlc [-nosplash -nocompile -jfc"));
		assertTrue(main(() -> JFCC.main(new String[0]), null).startsWith("usage: jfctc [-nosplash -nocompile -jfc"));
	}

	@Test
	void aDescriptorOnStdinBecomesTheJavaOfClassStdin() {
		String java = main(() -> MXML.main(new String[] {"-stdin", "-apollo"}), "<application appId=\"Hello\" version=\"1.0\"/>");
		assertTrue(java.contains("public class stdin {"), java);
		assertTrue(java.contains("Importer.decode(stdin.class, APPLICATION + \".jxml\")"), java);
	}

	/** The compilers read Hello.mxml from the working folder: they run in a JVM started in the sample's folder. */
	@ParameterizedTest
	@CsvSource({"com.zendelix.ds.apollo.MXMLC, Hello.jxml", "com.zendelix.hybrid.core.JFCC, Hello.xml"})
	void theCompilerWritesTheAssemblyAndCompilesTheStartClass(String compiler, String assembly) throws Exception {
		Path home = Files.createTempDirectory("home");
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), compiler, "-nosplash", "./apollo.xml")
				.directory(SAMPLE).redirectErrorStream(true).start();
		String log = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), log);

		File zendelix = home.resolve(".zendelix").toFile();
		try (InputStream jxml = new FileInputStream(new File(zendelix, assembly))) {
			assertHello(Importer.decode(MXMLTest.class, jxml));
		}
		assertTrue(new File(zendelix, "apollo.class").isFile(), log);
		try (URLClassLoader loader = new URLClassLoader(new URL[] {zendelix.toURI().toURL()}, getClass().getClassLoader())) {
			assertEquals("Hello", loader.loadClass("apollo").getField("APPLICATION").get(null));
		}
	}

	@ParameterizedTest
	@CsvSource({"com.zendelix.ds.apollo.MXMLC, Hello.jxml", "com.zendelix.hybrid.core.JFCC, Hello.xml"})
	void theCompilerWritesIntoTheOutputFolderGiven(String compiler, String assembly) throws Exception {
		Path home = Files.createTempDirectory("home"), out = Files.createTempDirectory("out");
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), compiler, "-nosplash", "-nocompile",
				"-out", out.toString(), "./apollo.xml").directory(SAMPLE).redirectErrorStream(true).start();
		String log = new String(process.getInputStream().readAllBytes());
		assertEquals(0, process.waitFor(), log);
		assertTrue(out.resolve(assembly).toFile().isFile(), log);
	}
}
