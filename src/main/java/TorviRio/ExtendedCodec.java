/*
 * Encodes and decodes a tagged block made of three base elements, an optional element tagged 161,
 * a data element and an optional element tagged 162, in that order. encode writes these into a
 * scratch buffer, wraps them with this block's own tag and then copies the bytes out.
 * decodeContent stops with the position reached whenever an element is incomplete. flagOneSeen and
 * flagTwoSeen stay set on the object, so once an optional tag has been probed, later calls do not
 * probe it again.
 */
package TorviRio;

class ExtendedCodec extends BlockInfo {
	SetOfEncoder flagOneCodec = new SetOfEncoder();
	DataCodec dataCodec = new DataCodec();
	TaggedCodec flagTwoCodec = new TaggedCodec();
	private boolean flagOneSeen = false;
	private boolean flagTwoSeen = false;

	/**
	 * Both optional elements start absent, so encode leaves them out until setPresent(true) is
	 * called or decoding finds their tag.
	 */
	public ExtendedCodec() {
		this.flagOneCodec.setPresent(false);
		this.flagOneCodec.tag = 161;
		this.flagTwoCodec.setPresent(false);
		this.flagTwoCodec.tag = 162;
	}

	public ExtendedCodec(BlockInfo baseBlockInfo) {
		super(baseBlockInfo);
		this.flagOneCodec.setPresent(false);
		this.flagOneCodec.tag = 161;
		this.flagTwoCodec.setPresent(false);
		this.flagTwoCodec.tag = 162;
	}

	@Override
	public void encode(EncodeBuffer outputBuffer) throws EncodeException {
		EncodeBuffer buffer = new EncodeBuffer();

		this.firstElement.encode(buffer);
		this.secondElement.encode(buffer);
		this.thirdElement.encode(buffer);

		if (this.flagOneCodec.isPresent()) {
			// The tag is reset just before encoding, so the output always carries 161 whatever the
			// field held.
			this.flagOneCodec.setTag(161);
			this.flagOneCodec.encode(buffer);
		}

		this.dataCodec.encode(buffer);

		if (this.flagTwoCodec.isPresent()) {
			this.flagTwoCodec.setTag(162);
			this.flagTwoCodec.encode(buffer);
		}

		buffer.wrapWithTag(this.tag);
		outputBuffer.write(buffer.toByteArray());
	}

	@Override
	protected int decodeContent(byte[] inputBuffer, int startPosition) {
		int position = this.firstElement.decode(inputBuffer,startPosition);

		if (!this.firstElement.complete)
			return position;

		position = this.secondElement.decode(inputBuffer, position);

		if (!this.secondElement.complete)
			return position;

		position = this.thirdElement.decode(inputBuffer, position);

		if (!this.thirdElement.complete)
			return position;

		// Probing needs at least one byte; at the end of the input it returns without deciding, so
		// a later call can probe once more bytes exist.
		if (!this.flagOneSeen) {
			if (position >= inputBuffer.length)
				return position;

			this.readFlagOne(inputBuffer, position);
		}

		if (this.flagOneCodec.isPresent()) {
			position = this.flagOneCodec.decode(inputBuffer, position);
		}

		position = this.dataCodec.decode(inputBuffer, position);

		if (!this.dataCodec.complete)
			return position;

		// The 162 element is considered only when bytes remain after the data element; otherwise
		// decoding goes straight to finishDecoding.
		if (position < inputBuffer.length) {
			if (!this.flagTwoSeen)
				this.readFlagTwo(inputBuffer, position);

			if (this.flagTwoCodec.isPresent()) {
				position = this.flagTwoCodec.decode(inputBuffer, position);
			}
		}

		return this.finishDecoding(inputBuffer, position);
	}

	// the optional element is present when the next tag is 161
	protected void readFlagOne(byte[] inputBuffer, int position) {
		// Only peeks at the tag; the optional element's own decode then reads from this same
		// position.
		int flagCode = this.readTag(inputBuffer, position);

		if (flagCode == 161)
			this.flagOneCodec.setPresent(true);
		else {
			this.flagOneCodec.setPresent(false);
		}

		this.flagOneSeen = true;
	}

	// the optional element is present when the next tag is 162
	protected void readFlagTwo(byte[] inputBuffer, int startPosition) {
		int flagCode = this.readTag(inputBuffer, startPosition);

		if (flagCode == 162)
			this.flagTwoCodec.setPresent(true);
		else {
			this.flagTwoCodec.setPresent(false);
		}

		this.flagTwoSeen = true;
	}
}
