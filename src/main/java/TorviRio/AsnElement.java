/*
 * Maps DerCore's decoding to the parse/decode names: parse runs decodeElement and keeps DerCore's
 * done flag in parsed, while DerCore's content step goes to decode for subclasses to override.
 */
package TorviRio;

/**
 * DER element whose entry is parse and whose content hook is decode.
 */
class AsnElement extends DerCore {
	int tag;
	boolean parsed;

	@Override
	int getTag() {
		return this.tag;
	}

	@Override
	void setTag(int tag) {
		this.tag = tag;
	}

	public int parse(byte[] data, int offset) {
		int result = decodeElement(data, offset);
		this.parsed = this.done;
		return result;
	}

	@Override
	int decodeBody(byte[] data, int offset) {
		return decode(data, offset);
	}

	/**
	 * Calls super.decodeBody, DerCore's own body handling, so the default does not loop back into
	 * this class's decodeBody override.
	 */
	protected int decode(byte[] data, int offset) {
		return super.decodeBody(data, offset);
	}

	protected int decodeRemaining(byte[] data, int offset) {
		return endContent(data, offset);
	}

	public void encode(DerWriter out) throws ProcessingException {
		encodeElement(out);
	}
}
