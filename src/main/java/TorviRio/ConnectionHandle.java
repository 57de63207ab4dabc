package TorviRio;

/** A connection as procedures see it: it logs the operations they perform. */
public interface ConnectionHandle {
	/**
	 * Records one operation a procedure performs, by kind and name.
	 */
	void logOperation(String kind, String name);
}
