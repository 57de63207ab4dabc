/*
 * The kinds of DDL step; ADD_CONSTRAINT is the only one.
 */
package TorviRio;

public enum DdlType {
	ADD_CONSTRAINT
}
