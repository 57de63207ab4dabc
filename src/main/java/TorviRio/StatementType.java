/*
 * Names the two statement kinds: queries (SELECT) and procedure calls (EXEC).
 */
package TorviRio;

public enum StatementType {
	SELECT,
	EXEC
}
