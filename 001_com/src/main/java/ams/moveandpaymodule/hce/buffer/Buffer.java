package ams.moveandpaymodule.hce.buffer;

/**
 * <p>Buffer interface.</p>
 */
public interface Buffer
{
	/**
	 * get byte at a given index
	 *
	 * @param arrayIndex the position of byte to retrieve
	 */
	byte byteAt(int arrayIndex);

	/**
	 * appends byte to the rear
	 *
	 * @param b the byte to append
	 */
	Buffer append(byte b);

	/**
	 * get the slice of this buffer between [startIndex .. endIndex[
	 *
	 * @param startIndex start position, inclusive
	 * @param endIndex end position, exclusive
	 *
	 * @return buffer containing the slice
	 */
	Buffer slice(int startIndex, int endIndex);

	/**
	 * append a buffer to the rear
	 *
	 * @param buffer the buffer to append
	 *
	 * @return the current buffer with appended buffer
	 */
	Buffer appendBuffer(Buffer buffer);

	/**
	 * set the byte value at a given index
	 *
	 * @param index at which to store byte
	 * @param b the byte to store
	 */
	void setByte(int index, byte b);

	/**
	 * copy source buffer into current buffer
	 *
	 * @param source the source buffer
	 * @param sourceLength the number of bytes to copy
	 * @param destinationOffset the index of the destination buffer where to copy
	 */
	void copyFrom(Buffer source, int destinationOffset, int sourceLength);

	/**
	 * get the buffer as a byte array
	 *
	 * @return the internal byte array
	 */
	byte[] getBytes();

	/**
	 * get the buffer length
	 *
	 * @return the buffer length
	 */
	int getLength();

	/**
	 * fill the buffer with byte
	 *
	 * @param b the byte to fill buffer
	 */
	Buffer fill(byte b);

	/**
	 * check if buffer contains the same bytes as the current buffer
	 *
	 * @param buffer the buffer to check for equality
	 *
	 * @return true if buffer have the same content
	 */
	boolean contentEquals(Buffer buffer);

	/**
	 * perform binary AND
	 *
	 * @param secondBuffer the second buffer
	 *
	 * @return the binary AND buffer
	 */
	Buffer and(Buffer secondBuffer);

	/**
	 * returns the buffer content as hexadecimal String
	 *
	 * @return the String representing the buffer in hexadecimal
	 */
	String toHexString();

	/**
	 * clears the buffer content
	 */
	void clear();

	/**
	 * copy into a new buffer
	 *
	 * @return the copied buffer
	 */
	Buffer copy();
}
