/*
 * A contract that resolves a TableName to its TableDefinition; any exception passes to the caller.
 */
package TorviRio;

interface TableMapper {
	public TableDefinition resolve(TableName table) throws Exception;
}
