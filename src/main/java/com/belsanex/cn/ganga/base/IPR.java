/*
 * Reads fields in order through one cursor, pos, which every read advances. read folds the given
 * number of bytes, high byte first, into a long, so readU32 returns 0 to 4294967295 with no sign.
 * Reading past the end throws ArrayIndexOutOfBoundsException.
 */
package com.belsanex.cn.ganga.base;

import java.nio.charset.StandardCharsets;

/**
 * Reads a binary packet that IPW wrote: numbers in big-endian byte order.
 */
public final class IPR {
	private final byte[] data;
	private int pos = 0;

	public IPR(byte[] data) {
		this.data = data;
	}

	public final int readU8() {
		return (int) read(1);
	}

	public final long readU32() {
		return read(4);
	}

	/** A UTF-8 string after its byte count, which takes lengthBytes bytes. */
	public final String readUTF8AsStringWithLength(int lengthBytes) {
		int length = (int) read(lengthBytes);
		String s = new String(data, pos, length, StandardCharsets.UTF_8);
		pos += length;
		return s;
	}

	private long read(int bytes) {
		long value = 0;
		for (int i = 0; i < bytes; i++) {
			// Masking with 0xFF keeps byte 0xC8 as 200 rather than -56.
			value = (value << 8) | (data[pos++] & 0xFF);
		}
		return value;
	}
}
