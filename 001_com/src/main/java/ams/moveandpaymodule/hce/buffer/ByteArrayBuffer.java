package ams.moveandpaymodule.hce.buffer;

import ams.moveandpaymodule.hce.utils.PaymentUtils;

import java.util.Arrays;

/**
 * ByteArrayBuffer is a Buffer backed by a Byte Array
 */
public final class ByteArrayBuffer implements Buffer
{
	/**
	 * Backing byte array
	 */
	private byte[] bytes;

	/**
	 * Buffer length
	 */
	private int length;

	/**
	 * Main Constructor
	 *
	 * @param length the max buffer length
	 */
	public ByteArrayBuffer(int length)
	{
		this.length = length;
		this.bytes = new byte[length];
	}

	/**
	 * Read Hexadecimal String Constructor, builds a byte array buffer from a hexadecimal string
	 *
	 * @param hexString the String representing the buffer in hexadecimal
	 */
	public ByteArrayBuffer(String hexString)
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
				// get and extract each pair of hex characters from the string
				String hex = hexString.substring(i * 2, i * 2 + 2);
                bytes[i] = (byte) Integer.parseInt(hex, 16);
			}
		}
	}

	/**
	 * Constructor that builds a ByteArrayBuffer from a byte array
     *
	 * @param bytes the byte array used to create the buffer
	 */
	public ByteArrayBuffer(byte[] bytes)
	{
		// length is the byte array length
		this.length = bytes.length;
		this.bytes = new byte[length];

		// perform deep copy
		System.arraycopy(bytes, 0, this.bytes, 0, length);
	}

	/**
	 * Constructor that builds a ByteArrayBuffer from a byte array. Only length bytes are taken
     *
	 * @param bytes the byte array used to create the buffer
	 * @param length the max buffer length
	 */
	public ByteArrayBuffer(byte[] bytes, int length)
	{
		this.length = length;
		this.bytes = new byte[length];

		// perform deep copy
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
				// clear the backed array
				PaymentUtils.zeroFill(bytes);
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

		ensureCapacity(length + 1);

		// append byte to the rear
		bytes[len] = b;

		return this;
	}

	@Override
	public final Buffer slice(int startIndex, int endIndex)
	{
		return new ByteArrayBuffer(Arrays.copyOfRange(bytes, startIndex, endIndex), endIndex - startIndex);
	}

	@Override
	public final Buffer appendBuffer(Buffer buffer)
	{
		int len = length;

		if(buffer.getBytes() != null) {

			ensureCapacity(length + buffer.getLength());

			// append byte to the rear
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
	public final void copyFrom(Buffer buffer, int destinationOffset, int length)
	{
		if(destinationOffset+length > this.length)
		{
			// enlarge current buffer
			int diff = (destinationOffset+length)-this.length;
			ensureCapacity(this.length + diff);
		}

		// copy bytes
		System.arraycopy(buffer.getBytes(), 0, bytes, destinationOffset, length);
	}

	@Override
	public final byte[] getBytes()
	{
		// return reference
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

		// check if second buffeer is not null
		if(secondBuffer != null)
		{
			// get the min-length
			int length = (this.length < secondBuffer.getLength() ? this.length : secondBuffer.getLength());

			// create a new buffer with the length of the current buffer
			result = new ByteArrayBuffer(this.length);

			// perform binary AND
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
		char digits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

		for(int k = 0; k < length; k++)
		{
			byte b = bytes[k];
			hexString.append(digits[(b >> 4) & 0x0f]);
			hexString.append(digits[b & 0x0f]);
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
		return new ByteArrayBuffer(this.bytes);
	}
}
