/*
 * Maps each SQL punctuation token to the literal text it is written as.
 */
package TorviRio;

public enum SqlToken {
	NAME_SEPARATOR(".");

	public final String text;

	SqlToken(String text) {
		this.text = text;
	}
}
