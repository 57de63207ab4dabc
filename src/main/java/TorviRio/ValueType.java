/*
 * The kinds of value a TypedValue carries, including NULL.
 */
package TorviRio;

public enum ValueType {
	STRING,
	NUMBER,
	BOOLEAN,
	NULL
}
