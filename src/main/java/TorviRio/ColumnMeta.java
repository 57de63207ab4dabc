/*
 * Holds only a column's name, the form FromScope.lookupColumns returns.
 */
package TorviRio;

public class ColumnMeta {
	private final String name;

	public ColumnMeta(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
