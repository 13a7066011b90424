package ams.moveandpaymodule.hce.buffer;

import java.util.Arrays;

/**
 * HexBuffer is a Buffer that might be built from an hexadecimal String
 */
public final class HexBuffer implements Buffer
{
	/**
	 * Stores the bytes making up the buffer
	 */
	private byte[] bytes;

	/**
	 * And the length
	 */
	private int length;

	/**
	 * hexadecimal digits used for the String representation of the buffer content
	 */
	private static String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Creates an empty buffer to which we can append bytes
	 */
	public HexBuffer()
	{
	}

	/**
	 * Main Constructor
	 *
	 * @param length the max length the buffer can store
	 */
	public HexBuffer(int length)
	{
		this.length = length;
		this.bytes = new byte[length];
	}

	/**
	 * Read Hexadecimal String Constructor, builds a byte array buffer from a hexadecimal string
	 *
	 * @param hexString the String representing the buffer in hexadecimal
	 */
	public HexBuffer(String hexString)
	{
		if(hexString == null)
		{
			length = 0;
		}
		else
		{
			length = hexString.length();

			if(hexString.length() % 2 != 0)
			{
				throw new IllegalArgumentException("Number of characters should be even for a hexadecimal buffer");
			}

			// Length is hex string length divided by 2 since a byte is represented by 2 hex digits
			length = length / 2;
			bytes = new byte[length];

			for(int i = 0; i < length; i++)
			{
				// get and extract each hex character from the String (2 elements)
				String hex = hexString.substring(i * 2, i * 2 + 2);

				// convert character to byte
				bytes[i] = (byte) Integer.parseInt(hex, 16);
			}
		}
	}

	/**
	 * Constructor that builds a HexBuffer with a byte array
     *
	 * @param bytes the byte array used to create the buffer
	 */
	public HexBuffer(byte[] bytes)
	{
		length = bytes.length;

		this.bytes = new byte[length];

		// perform deep copy
		System.arraycopy(bytes, 0, this.bytes, 0, length);
	}

	/**
	 * Constructor that builds a HexBuffer from a byte array. Only length first bytes are taken
     *
	 * @param bytes the byte array used to create the buffer
	 * @param length the max buffer length, could be maller than bytes one
	 */
	public HexBuffer(byte[] bytes, int length)
	{
		this.length = length;

		this.bytes = new byte[length];

		// perform deep copy of length bytes from array bytes, it ensures that buffer size is equal to length
		System.arraycopy(bytes, 0, this.bytes, 0, length);
	}

	/**
	 * secures capacity
	 *
	 * @param minCapacity the new capacity
	 */
	private void ensureCapacity(int minCapacity)
	{
		if(minCapacity > length)
		{
			// capacity is not sufficient enough, we need a bigger byte array

			// create a temp byte array
			byte tmp[] = new byte[minCapacity];

			if(bytes != null)
			{
				// copy existing bytes into the temp byte array
				System.arraycopy(bytes, 0, tmp, 0, length);
			}

			// set temp byte array as the new backed array
			bytes = tmp;
		}

		length = minCapacity;
	}

	@Override
	public final byte byteAt(int arrayIndex)
	{
		return bytes[arrayIndex];
	}

	@Override
	public final Buffer append(byte b)
	{
		int len = length;

		// enlarge byte array if not large enough
		ensureCapacity(length + 1);

		// append byte
		bytes[len] = b;

		return this;
	}

	@Override
	public final Buffer slice(int offset, int end)
	{
		return new HexBuffer(Arrays.copyOfRange(bytes, offset, end), end - offset);
	}

	@Override
	public final Buffer appendBuffer(Buffer buffer)
	{
		int len = length;

		if(buffer.getBytes() != null) {

			ensureCapacity(length + buffer.getLength());
			System.arraycopy(buffer.getBytes(), 0, bytes, len, buffer.getLength());
		}

		return this;
	}

	@Override
	public final void setByte(int arrayIndex, byte b)
	{
		bytes[arrayIndex] = b;
	}

	@Override
	public final void copyFrom(Buffer buffer, int destinationOffset, int sourceLength)
	{
		if(destinationOffset+sourceLength > length)
		{
			// get the number of bytes we need to add to the current one
			int diff = (destinationOffset+sourceLength)-length;

			ensureCapacity(length + diff);
		}

		System.arraycopy(buffer.getBytes(), 0, bytes, destinationOffset, sourceLength);
	}

	@Override
	public final byte[] getBytes()
	{
		return bytes;
	}

	@Override
	public final int getLength()
	{
		return length;
	}

	@Override
	public final Buffer fill(byte b)
	{
		Arrays.fill(bytes, b);

		return this;
	}

	@Override
	public final boolean contentEquals(Buffer buffer)
	{
		return Arrays.equals(this.bytes, buffer.getBytes());
	}

	@Override
	public final Buffer and(Buffer secondBuffer)
	{
		Buffer result;

		if(secondBuffer != null)
		{
			int length = (this.length < secondBuffer.getLength() ? this.length : secondBuffer.getLength());
			result = new HexBuffer(this.length);
			for(int i = 0; i < length; i++)
			{
				result.setByte(i, (byte) (bytes[i] & secondBuffer.byteAt(i)));
			}
		}
		else
		{
			// do a copy
			result = copy();
		}

		return result;
	}

	@Override
	public final String toHexString()
	{
		StringBuffer hexString = new StringBuffer();
		for(int k = 0; k < length; k++)
		{
			byte b = bytes[k];
			hexString.append(HEX_DIGITS.charAt((b >> 4) & 0x0f));
			hexString.append(HEX_DIGITS.charAt(b & 0x0f));
		}

		return hexString.toString();
	}

	@Override
	public final Object clone() throws CloneNotSupportedException
	{
		return copy();
	}

	@Override
	public final void clear()
	{
		fill((byte) 0);
	}

	@Override
	public final Buffer copy()
	{
		return new HexBuffer(this.bytes);
	}

	@Override
    public final String toString()
	{
		return toHexString();
	}
}
