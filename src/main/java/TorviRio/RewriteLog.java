package TorviRio;

/** Where rewriters report what they skipped. */
public interface RewriteLog {
	/**
	 * Each skipped rewrite is reported with a level and a tag.
	 */
	void log(int level, String tag, String message);
}
