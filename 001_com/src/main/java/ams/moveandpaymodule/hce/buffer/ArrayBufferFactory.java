/*
 * Backs the BufferFactory operations with ByteArrayBuffer: each factory method forwards to a
 * ByteArrayBuffer constructor, and intToHex renders an int as uppercase hex with an even digit
 * count.
 */
package ams.moveandpaymodule.hce.buffer;

import java.nio.ByteBuffer;

/**
 * <p>ArrayBufferFactory.</p>
 * <p>Creates ByteArrayBuffer-based implementation of Buffer.</p>
 */
public final class ArrayBufferFactory extends BufferFactory
{
	protected static final char[] EMPTY_CHARS = new char[0];

	@Override
	public final Buffer createBuffer(int length)
	{
		return new ByteArrayBuffer(length);
	}

	@Override
	public final Buffer copyBuffer(Buffer buffer)
	{
		return new ByteArrayBuffer(buffer.getBytes());
	}

	@Override
	public final Buffer fromHex(String input)
	{
		return new ByteArrayBuffer(input);
	}

	@Override
	public final Buffer wrap(byte[] src, int length)
	{
		return new ByteArrayBuffer(src, length);
	}

	@Override
	public final Buffer fromShort(int shortInt)
	{
		// ByteBuffer writes big-endian, so 0x1234 becomes the bytes 12 34; only the low 16 bits
		// survive the cast, so 0x11170 gives 11 70.
		ByteBuffer buffer = ByteBuffer.allocate (2).putShort((short) shortInt);

		return new ByteArrayBuffer(buffer.array (), 2);
	}

	@Override
	public final Buffer fromString(String input)
	{
		return new ByteArrayBuffer(input.getBytes(), input.length());
	}

	@Override
	public final String intToHex(int value)
	{
		String hex = Integer.toHexString(value);

		// Pads odd-length output with one leading zero so each byte has two digits: 0xABC gives
		// abc, then 0ABC; negative values already have eight digits.
		if(hex.length() % 2 != 0)
		{
			// complete hexadecimal string with heading zeroes

			// compute the number of zeroes that we need to add
			int len = hex.length() + 1;

			hex = hex.trim ();

			StringBuilder s = new StringBuilder (len);

			int i = len - hex.length ();

			while (i > 0)
			{
				s.append ('0');
				i--;
			}

			hex = s.append (hex).toString ();
		}

		return hex.toUpperCase ();
	}
}
