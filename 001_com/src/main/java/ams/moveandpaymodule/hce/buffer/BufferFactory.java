package ams.moveandpaymodule.hce.buffer;

/**
 * <p>BufferFactory.</p>
 */
public abstract class BufferFactory
{
	static BufferFactory instance;

	/**
	 * @return Current factory instance.
	 */
	public static BufferFactory getInstance()
	{
		return instance;
	}

	/**
	 * Sets factory instance.
	 *
	 * @param instance BufferFactory instance.
	 */
	public static void setInstance(BufferFactory instance)
	{
		BufferFactory.instance = instance;
	}

	public abstract Buffer createBuffer(int length);

	public abstract Buffer copyBuffer(Buffer buffer);

	public abstract Buffer fromHex(String input);

	public abstract Buffer wrap(byte[] src, int length);

	public abstract Buffer fromShort(int shortInt);

	public abstract Buffer fromString(String input);

	/**
	 * Get the hexadecimal representation of given int value
	 *
	 * @param value the value
	 *
	 * @return the hexadecimal representation
	 */
	public abstract String intToHex(int value);
}
