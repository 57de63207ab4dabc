package TorviRio;

/**
 * SEQUENCE that starts with three elements of any tag.
 */
class BlockInfo extends BlockElement {
	BlockElement firstElement = new BlockElement();
	BlockElement secondElement = new BlockElement();
	BlockElement thirdElement = new BlockElement();

	public BlockInfo() {
		this.tag = 0x30;
	}

	/**
	 * Shares the tag and the three elements of base.
	 */
	public BlockInfo(BlockInfo base) {
		// These are shared, not copied, so decoding into one instance changes the other's elements
		// as well.
		this.tag = base.tag;
		this.firstElement = base.firstElement;
		this.secondElement = base.secondElement;
		this.thirdElement = base.thirdElement;
	}
}
