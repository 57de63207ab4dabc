package TorviRio;

import java.util.ArrayList;
import java.util.List;

/** The rows of a metadata table as a result, one value per column of the table. */
public class ListQueryResult extends ListResult {
	public ListQueryResult(MetadataTable table, ArrayList<MetadataRow> rows, boolean cached) {
		super(table.columns, null, values(table.columns, rows));
	}

	private static List<Object[]> values(ColumnDef[] columns, List<MetadataRow> rows) {
		List<Object[]> result = new ArrayList<Object[]>();
		for (MetadataRow r : rows) {
			Object[] v = new Object[columns.length];
			for (int i = 0; i < v.length; i++)
				v[i] = r.get(columns[i].getName());
			result.add(v);
		}
		return result;
	}
}
