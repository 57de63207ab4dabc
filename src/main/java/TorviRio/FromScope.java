package TorviRio;

import java.util.ArrayList;
import java.util.List;

/** The names a SELECT's FROM clause brings in: per table, the columns the statement uses. */
public class FromScope extends Scope {
	private final SelectNode select;

	public FromScope(SelectNode select, Scope parent) {
		super(parent);
		this.select = select;
	}

	/** The columns the statement names with this table's name or alias; null when none. */
	public ColumnMeta[] lookupColumns(String catalog, String schema, String name, String alias) {
		// Only qualified column references count, matched on table name or alias ignoring case. An
		// unqualified column matches no table.
		List<ColumnMeta> found = new ArrayList<ColumnMeta>();
		for (Expression e : select.getColumns()) {
			TableName q = e.getQualifier();
			if (e instanceof ColumnRef && q != null
					&& (StringUtils.equalsIgnoreCase(q.getName(), name) || StringUtils.equalsIgnoreCase(q.getName(), alias)))
				found.add(new ColumnMeta(e.getName()));
		}
		// Null rather than an empty array when nothing matches.
		return found.isEmpty() ? null : found.toArray(new ColumnMeta[0]);
	}
}
