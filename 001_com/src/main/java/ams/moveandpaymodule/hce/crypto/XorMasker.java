package ams.moveandpaymodule.hce.crypto;

import ams.moveandpaymodule.hce.buffer.Buffer;
import ams.moveandpaymodule.hce.buffer.BufferFactory;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

/* 
 * Performs a bitwise XOR operation with mask key.
 */
public final class XorMasker {
	

	/*
	 * Performs bitwise XOR operation using the shifted keyBuffer as key.
	 * Both input buffers are cleared afterwards.
	 */
	public static Buffer maskWithKey (Buffer dataBuffer, Buffer keyBuffer) {
		
		Buffer shiftedKeyBuffer = null;
		Buffer returnBuffer = null;
		
		try {
		
			/*
			 * Instantiate the shifted key buffer.
			 */		
			shiftedKeyBuffer = BufferFactory.getInstance().createBuffer(keyBuffer.getLength());
			
			/*
			 * Generate shifted key buffer.
			 * Shift the values 1 bit to the left.
			 */
			for (int i = 0; i < keyBuffer.getLength(); i++)
				shiftedKeyBuffer.setByte(i, (byte)(keyBuffer.byteAt(i) << 1));

			/*
			 * Copy the data buffer.
			 */
			returnBuffer = dataBuffer.copy();
			
			/*
			 * Bitwise xor operation with key
			 * and store into return buffer.
			 * The key is applied to bytes 0-7 and to bytes 8-15.
			 */
			
			int max = shiftedKeyBuffer.getLength() < 8 ? shiftedKeyBuffer.getLength() : 8;
			
			for (int i = 0; i < max; i++) {
				returnBuffer.setByte(i, (byte)(dataBuffer.byteAt(i) ^ shiftedKeyBuffer.byteAt(i)));
				returnBuffer.setByte(i + 8, (byte)(dataBuffer.byteAt(i + 8) ^ shiftedKeyBuffer.byteAt(i)));
			}
			
		} finally {
			
			PaymentUtils.clearBytes(shiftedKeyBuffer);
			PaymentUtils.clearBytes(keyBuffer);
			PaymentUtils.clearBytes(dataBuffer);
			
		}
		
		return returnBuffer;
		
	}
	
}
