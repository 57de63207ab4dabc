package TorviRio;

/** The limits a plan runs under: at most maxRows rows (0 for all). */
public class PlanOptions {
	/**
	 * 0 means no limit; negative values are not checked here.
	 */
	private final int maxRows;

	public PlanOptions(int maxRows) {
		this.maxRows = maxRows;
	}

	public int getMaxRows() {
		return maxRows;
	}
}
