/*
 * Reads the header bytes of a record: the type at offset 2 and the length at offset 4. The length
 * is masked with 0xFF, so 0x90 reads as 144, not -112.
 */
package ams.moveandpaymodule.hce.context.record;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.HexBuffer;

public class RecordHeader {

	private final Buffer buffer;
	
	public RecordHeader(Buffer buf) {
		buffer = new HexBuffer(buf.getBytes());
	}
	
	public final byte getType () {
		return this.buffer.byteAt(2);
	}
	
	public final int getLength () {
		return this.buffer.byteAt(4) & 0xFF;
	}
	
	@Override
	public String toString () {
		return this.buffer.toHexString();
	}
	
}
