package TorviRio;

/** The functions a query can call, looked up by name; handed down through rewrites. */
public interface QueryScope extends RewriteState {
	/**
	 * Arguments arrive already evaluated, in call order.
	 */
	Object call(String function, Object[] arguments) throws Exception;
}
