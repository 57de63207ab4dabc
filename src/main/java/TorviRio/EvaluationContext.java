package TorviRio;

/**
 * What a statement is evaluated with: the table metadata (key columns) from its TableMapper.
 * QueryContext, FunctionContext and EvalContext are this context.
 */
public class EvaluationContext {
	private TableMapper tableMapper;

	public TableMapper getTableMapper() {
		return tableMapper;
	}

	public void setTableMapper(TableMapper tableMapper) {
		this.tableMapper = tableMapper;
	}
}
