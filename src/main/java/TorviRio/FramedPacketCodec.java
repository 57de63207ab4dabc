/*
 * Packet stage made of a header, an optional padding stage and a payload. writeTo serializes the
 * three into a fresh buffer, writes the length under the tag and copies the bytes into the packet.
 * decode reads the header first, then decides once, from the first byte after it, whether padding
 * is present, and then reads the padding, the payload and the trailer.
 */
package TorviRio;

class FramedPacketCodec extends PacketStage
{
	HeaderStage headerStage = new HeaderStage();
	PacketStage paddingStage = new PacketStage();
	PayloadStage payloadStage = new PayloadStage();
	private boolean initialized = false;

	public FramedPacketCodec()
	{
		tag = 48;
		paddingStage.setMode(1);
	}

	@Override
	public void writeTo(PacketBuffer packet) throws CodecException
	{
		PacketBuffer b = new PacketBuffer();	
		headerStage.writeTo(b);
		if (paddingStage.isEnabled()) paddingStage.writeTo(b);
		payloadStage.writeTo(b);	
		b.putLength(tag);
		packet.write(b.toByteArray());
	}
	
	@Override
	protected int decode(byte[] buffer, int offset)
	{
		int curr = headerStage.read(buffer, offset);
		if (!headerStage.decoded) return curr;			
		
		if (!initialized)
		{
			// With no byte after the header yet, detection waits for a later call.
			if (curr >= buffer.length) return curr;
			detectPadding(buffer, curr);
		}
		
		if (paddingStage.isEnabled())
			curr = paddingStage.read(buffer, curr);
		
		curr = payloadStage.read(buffer, curr);
		if (!payloadStage.decoded) return curr;
		return readTrailer(buffer, curr);
	}

	// the byte after the header tells whether the padding stage is present
	private void detectPadding(byte[] buffer, int curr) 
	{
		int nextTag = peekByte(buffer, curr);
		if (nextTag == 1)
		{
			paddingStage.setEnabled(true);
		}
		else
		{
			paddingStage.setEnabled(false);
		}
		
		initialized = true;
	}
}
