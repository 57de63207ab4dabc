package TorviRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Rows a provider fills one at a time (setValue, then commitRow), with the attributes of the request. */
public class MetadataRowSet {
	private final Map<String, Object> attributes = new HashMap<String, Object>();
	private final List<MetadataRow> rows = new ArrayList<MetadataRow>();
	private MetadataRow row = RowFactory.create();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public void setValue(String name, String value) {
		row.setValue(name, value);
	}

	/** Adds the row and starts an empty one, so no value carries over. */
	public void commitRow() {
		rows.add(row);
		row = RowFactory.create();
	}

	public List<MetadataRow> getRows() {
		return rows;
	}
}
