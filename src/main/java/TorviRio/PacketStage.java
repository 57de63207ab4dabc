package TorviRio;

/**
 * DER element whose entry is read and whose content hook is decode; length is its tag and
 * enabled its presence.
 */
class PacketStage extends DerCore
{
	int length;
	boolean decoded;

	@Override
	int getTag()
	{
		return length;
	}

	@Override
	void setTag(int tag)
	{
		length = tag;
	}

	public void setMode(int tag)
	{
		length = tag;
	}

	public boolean isEnabled()
	{
		return isPresent();
	}

	public void setEnabled(boolean enabled)
	{
		setPresent(enabled);
	}

	public int read(byte[] buffer, int offset)
	{
		int result = decodeElement(buffer, offset);
		decoded = done;
		return result;
	}

	@Override
	int decodeBody(byte[] buffer, int offset)
	{
		return decode(buffer, offset);
	}

	protected int decode(byte[] buffer, int offset)
	{
		return super.decodeBody(buffer, offset);
	}

	protected int readTrailer(byte[] buffer, int offset)
	{
		return endContent(buffer, offset);
	}

	protected int peekByte(byte[] buffer, int offset)
	{
		return tagAt(buffer, offset);
	}

	public void writeTo(PacketBuffer packet) throws CodecException
	{
		encodeElement(packet);
	}
}
