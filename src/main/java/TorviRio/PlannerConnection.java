package TorviRio;

/** A connection as the planner sees it: its properties by name. */
public interface PlannerConnection {
	/**
	 * Values come back as text; parsing them is left to the caller.
	 */
	String getProperty(String name);
}
