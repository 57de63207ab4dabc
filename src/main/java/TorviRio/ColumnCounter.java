/*
 * A single-method contract: implementers return an int count.
 */
package TorviRio;

interface ColumnCounter
{
	int count();
}
