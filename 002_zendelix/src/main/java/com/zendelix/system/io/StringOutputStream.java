package com.zendelix.system.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects what is written to it; the bytes are read back as text or as a stream.
 */
public class StringOutputStream extends ByteArrayOutputStream {

	public String toString() {
		return toString(StandardCharsets.UTF_8);
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(toByteArray());
	}
}
