package TorviRio;

/** Whether a metadata request wants views: its "types" attribute is unset or names VIEW. */
public final class MetadataFilter {
	private MetadataFilter() {
	}

	public static boolean accepts(MetadataRowSet bulk) {
		String[] types = (String[]) bulk.getAttribute("types");
		return types == null || StringUtils.inArray(types, "VIEW", true);
	}
}
