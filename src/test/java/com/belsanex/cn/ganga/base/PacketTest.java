/*
 * Writes a UTF-8 string, an I32 and a U8 with IPW and reads them back with IPR. The byte count is
 * 6 because each of the two Chinese characters takes three UTF-8 bytes. The value 200 checks that
 * readU8 returns it unsigned.
 */
package com.belsanex.cn.ganga.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketTest {
	// A string's count is of its UTF-8 bytes, and numbers go high byte first.
	@Test
	public void readerReadsWhatTheWriterWrote() {
		IPW pw = new IPW();
		pw.writeUTF8WithLength("元宝", 2);
		pw.writeI32(0x01020304);
		pw.writeU8(200);
		byte[] bytes = pw.toByteArray();
		assertArrayEquals(new byte[] { 0, 6 }, new byte[] { bytes[0], bytes[1] });
		IPR pr = new IPR(bytes);
		assertEquals("元宝", pr.readUTF8AsStringWithLength(2));
		assertEquals(0x01020304L, pr.readU32());
		assertEquals(200, pr.readU8());
	}
}
