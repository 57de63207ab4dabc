package TorviRio;

import java.util.List;

/**
 * API for a row-based statement
 */
public interface StatementHandle 
{
	/**
	 * Start executing the query.
	 * @throws Exception 
	 */
	public void start() throws Exception;
	/**
	 * hasMore indicates if there are more records to be retrieved from the record source.
	 * @return boolean - whether more records are available
	 * @throws Exception 
	 */
	public boolean hasMore() throws Exception;
	
	/**
	 * nextValue retrieves a single value from the current row.
	 * @return String value (null if null)
	 * @throws Exception 
	 */
	public String nextValue() throws Exception;

	/**
	 * getRecords returns a list of records
	 * @return list of <code>DataRecord</code> records
	 * @throws Exception 
	 */
	public List<DataRecord> getRecords() throws Exception;

	/**
	 * getRows returns the row data
	 * @return list of <code>DataRecord</code> records containing the row data
	 * @throws Exception 
	 */
	public List<DataRecord> getRows() throws Exception;

	/**
	 * getResultSet returns the statement's result set
	 * @return QueryResult
	 * @throws Exception 
	 */
	public QueryResult getResultSet() throws Exception;

	/**
	 * Returns any error that occurred during the statement pipeline
	 * @return Exception
	 */
	public Exception getError();
}
