package TorviRio;

/** An operation a procedure script calls by name. */
public interface CommandMacro {
	String getName();

	/**
	 * Inputs come from the context and results go back into it.
	 */
	void execute(CommandContext context) throws CommandException;
}
