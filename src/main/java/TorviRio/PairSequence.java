/*
 * ASN.1 SEQUENCE (tag 48, 0x30) of two fields. Encoding writes both fields into a scratch writer
 * and wraps it with the tag. Decoding parses them in order and stops at the offset where either
 * one fails.
 */
package TorviRio;

class PairSequence extends AsnElement {
	AsnField first = new AsnField();
	AsnField second = new AsnField();

	public PairSequence() {
		super.tag = 48;
	}

	@Override
	public void encode(DerWriter out) throws ProcessingException {
		DerWriter content = new DerWriter();

		this.first.encode(content);
		this.second.encode(content);
		content.wrapWithTag(super.tag);
		out.write(content.toByteArray());
	}

	@Override
	protected int decode(byte[] data, int offset) {
		int i = this.first.parse(data, offset);
		if (!this.first.parsed)
			return i;

		int j = this.second.parse(data, i);
		if (!this.second.parsed) {
			return j;
		}
		return decodeRemaining(data, j);
	}
}
