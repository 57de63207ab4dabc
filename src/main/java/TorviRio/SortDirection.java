/*
 * Order of an ORDER BY item; the parser defaults to Asc.
 */
package TorviRio;

public enum SortDirection {
	Asc,
	Desc
}
