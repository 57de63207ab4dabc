/*
 * Maps DerCore to the decode/decodeContent names: decode runs decodeElement and keeps DerCore's
 * done flag in complete, while DerCore's content step goes to decodeContent, which subclasses such
 * as BlockInfo can override.
 */
package TorviRio;

/**
 * DER element whose entry is decode and whose content hook is decodeContent.
 */
class BlockElement extends DerCore {
	int tag;
	boolean complete;

	@Override
	int getTag() {
		return this.tag;
	}

	@Override
	void setTag(int tag) {
		this.tag = tag;
	}

	public int decode(byte[] data, int offset) {
		int result = decodeElement(data, offset);
		this.complete = this.done;
		return result;
	}

	@Override
	int decodeBody(byte[] data, int offset) {
		return decodeContent(data, offset);
	}

	/**
	 * Uses super.decodeBody so the default reaches DerCore's handling instead of re-entering the
	 * override above.
	 */
	protected int decodeContent(byte[] data, int offset) {
		return super.decodeBody(data, offset);
	}

	protected int finishDecoding(byte[] data, int offset) {
		return endContent(data, offset);
	}

	protected int readTag(byte[] data, int offset) {
		return tagAt(data, offset);
	}

	public void encode(EncodeBuffer out) throws EncodeException {
		encodeElement(out);
	}
}
