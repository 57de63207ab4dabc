package TorviRio;

import java.util.Map;
import java.util.TreeMap;

/**
 * The REST paths of each table, below the API's base ("{name}" takes the value of the filter of
 * that column); for Groups [1] is the lookup by id and [2] by name.
 */
public final class TableColumns {
	/**
	 * Table names match ignoring case; lookup gives null for an unknown table.
	 */
	private static final Map<String, String[]> PATHS = new TreeMap<String, String[]>(String.CASE_INSENSITIVE_ORDER);

	static {
		// All seven tables share the one search path.
		for (String t : new String[] { "Spaces", "Pages", "Blogposts", "Attachments", "Comments", "Contributors", "Labels" })
			PATHS.put(t, new String[] { "search" });
		PATHS.put("Users", new String[] { "search/user" });
		PATHS.put("AuditRecords", new String[] { "audit" });
		// The order is fixed: the plain path, then by id, then by name.
		PATHS.put("Groups", new String[] { "group", "group/by-id", "group/by-name" });
		PATHS.put("GroupMembers", new String[] { "group/{name}/member" });
		PATHS.put("PageAncestors", new String[] { "content/{pageid}" });
		PATHS.put("PageChildrens", new String[] { "content/{pageid}" });
		PATHS.put("PageContents", new String[] { "content/{pageid}" });
		PATHS.put("PageComments", new String[] { "content/{pageid}/child/comment" });
		PATHS.put("ViewersAnalytics", new String[] { "analytics/content/{id}/viewers" });
		PATHS.put("ViewsAnalytics", new String[] { "analytics/content/{id}/views" });
	}

	private TableColumns() {
	}

	public static String[] lookup(String tableName) {
		return PATHS.get(tableName);
	}
}
