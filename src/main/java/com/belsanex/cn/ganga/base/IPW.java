/*
 * Collects fields in an in-memory byte stream, which toByteArray copies out. Every number goes
 * through write, which emits the value's bytes from the highest shift down to shift 0.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a binary packet. Numbers go in big-endian byte order, the order IPR reads them in.
 */
public final class IPW {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** The string's UTF-8 bytes after their count, which takes lengthBytes bytes. */
	public final void writeUTF8WithLength(String s, int lengthBytes) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		write(bytes.length, lengthBytes);
		out.write(bytes, 0, bytes.length);
	}

	public final void writeI32(int value) {
		write(value, 4);
	}

	public final void writeU8(int value) {
		write(value, 1);
	}

	public final void writeU64(long value) {
		write(value, 8);
	}

	public final byte[] toByteArray() {
		return out.toByteArray();
	}

	private void write(long value, int bytes) {
		for (int shift = 8 * (bytes - 1); shift >= 0; shift -= 8) {
			// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so no mask is needed.
			// writeI32(-1) gives FF FF FF FF, and a string byte count too large for lengthBytes
			// keeps only its low bytes.
			out.write((int) (value >>> shift));
		}
	}
}
