/*
 * Adapts DerCore to a DER element with a settable tag: read decodes one element and records
 * whether it finished, decode is the content step subclasses override, and writeTo encodes the
 * element into a PacketBuffer.
 */
package TorviRio;

/**
 * DER element whose entry is read and whose content hook is decode; isEnabled tells whether it
 * is present.
 */
class PacketStage extends DerCore
{
	int tag;
	/**
	 * Copied from the inherited done flag after each read, so it reflects only the latest one.
	 */
	boolean decoded;

	@Override
	int getTag()
	{
		return tag;
	}

	@Override
	void setTag(int tag)
	{
		this.tag = tag;
	}

	/**
	 * Same effect as setTag; PayloadStage instead assigns the tag field in its constructor.
	 */
	public void setMode(int tag)
	{
		this.tag = tag;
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

	/**
	 * Routes the inherited content hook to decode, whose default is DerCore's own; subclasses
	 * override decode rather than this.
	 */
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
