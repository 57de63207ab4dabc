package TorviRio;

/**
 * Drops DISTINCT from each one-table SELECT whose columns include every key column of the table
 * (or "*"): its rows are already unique. The keys come from the context's TableMapper.
 */
public class DistinctRemovalVisitor extends QueryVisitor {
	private final QueryContext context;

	public DistinctRemovalVisitor(QueryContext context) {
		this.context = context;
	}

	@Override
	public void visit(SqlNode node) throws Exception {
		// Children first, so nested SELECTs are done before their parent.
		super.visit(node);
		if (node instanceof SelectNode && ((SelectNode) node).isDistinct()) {
			SelectNode select = (SelectNode) node;
			TableName table = select.getTableName();
			// Only a named table with a mapper; otherwise DISTINCT stays.
			if (table != null && table.isNamedTable() && context.getTableMapper() != null
					&& coversKey(select, context.getTableMapper().resolve(table)))
				select.setDistinct(false);
		}
	}

	private static boolean coversKey(SelectNode select, TableDefinition table) {
		String[] keys = table == null ? null : table.getKeyColumns();
		// Without key columns nothing proves the rows unique.
		if (keys == null || keys.length == 0)
			return false;
		for (String key : keys) {
			boolean found = false;
			for (Expression e : select.getColumns())
				found |= e instanceof StarExpression || e instanceof ColumnRef && key.equalsIgnoreCase(e.getName());
			if (!found)
				return false;
		}
		return true;
	}
}
