package com.zendelix.ds.render2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageScalerTest {

	@TempDir
	Path dir;

	private void image(String name, int w, int h) throws Exception {
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), name.substring(name.indexOf('.') + 1), dir.resolve(name).toFile());
	}

	private String size(String path) throws Exception {
		BufferedImage img = ImageIO.read(dir.resolve(path).toFile());
		return img.getWidth() + "x" + img.getHeight();
	}

	@Test
	void thumbnailsOfBothAlgorithmsAndAPageLinkingEachOriginalAroundItsThumbnail() throws Exception {
		image("wide.png", 200, 100);
		image("tall.jpg", 100, 200);
		image("square.gif", 60, 60);
		Files.writeString(dir.resolve("notes.txt"), "not an image");

		ImageScaler.main(new String[] {"-dir", dir.toString(), "-width", "100", "-height", "74", "-html", "-stylesheet", "look.css"});
		// smooth: the width is the longest side, the height is cut to the thumbnail height
		assertEquals("100x74", size("scaled_100_74/s_wide.png"));
		assertEquals("50x74", size("scaled_100_74/s_tall.png"));
		assertEquals("100x74", size("scaled_100_74/s_square.png"));
		assertEquals(3, dir.resolve("scaled_100_74").toFile().list().length);

		String page = Files.readString(dir.resolve("scaled_100_74.html"));
		assertTrue(page.contains("<link href=\"look.css\""), page);
		Matcher link = Pattern.compile("<a href=\"([^\"]+)\"><img src=\"([^\"]+)\"/></a>").matcher(page);
		int links = 0;
		while (link.find()) {
			assertTrue(new File(dir.toFile(), link.group(1)).isFile(), link.group(1));
			assertEquals("scaled_100_74/s_" + link.group(1).replaceAll("\\..*", "") + ".png", link.group(2));
			assertTrue(new File(dir.toFile(), link.group(2)).isFile(), link.group(2));
			links++;
		}
		assertEquals(3, links);

		ImageScaler.main(new String[] {"-dir", dir.toString(), "-width", "120", "-height", "90", "-algorithm", "2"});
		// affine: every thumbnail fills the whole frame
		assertEquals("120x90", size("scaled_120_90/s_wide.png"));
		assertEquals("120x90", size("scaled_120_90/s_tall.png"));
		assertEquals("120x90", size("scaled_120_90/s_square.png"));
		assertTrue(!dir.resolve("scaled_120_90.html").toFile().exists());
	}

	@Test
	void anUnknownAlgorithmIsFatal() throws Exception {
		image("wide.png", 200, 100);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
				"-Duser.home=" + dir, "-cp", System.getProperty("java.class.path"), ImageScaler.class.getName(),
				"-dir", dir.toString(), "-algorithm", "7").redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(1, p.waitFor(), out);
		assertTrue(out.contains("No such algorithm 7 - FATAL"), out);
	}
}
