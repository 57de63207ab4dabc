package TorviRio;

/**
 * One numbered entry of a menu: its label and what it does.
 */
public class Choice {

	/**
	 * The work of a choice; false ends the menu.
	 */
	interface Action {
		boolean run() throws Exception;
	}

	final String label;
	final Action action;

	/**
	 * The menu keeps going while the action returns true.
	 */
	Choice(String label, Action action) {
		this.label = label;
		this.action = action;
	}
}
