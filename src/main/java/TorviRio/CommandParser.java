package TorviRio;

import java.io.PrintStream;

/**
 * The options of the command-line program, their parsing and the console run.
 */
public class CommandParser {

	public static final String HOSTNAME = "hostname";
	public static final String HELP = "help";
	public static final String VERSION = "version";
	public static final String CONFIG = "config";
	static final String CONNECTION = "connection";
	static final String QUERY = "query";

	static SearchParameter[] options() {
		// Both take an argument and are required only for running a statement.
		SearchParameter connection = new SearchParameter(CONNECTION, "The connection string, jdbc:confluence:Name=Value;...");
		connection.setArgument("url");
		connection.setRequired(true);
		SearchParameter query = new SearchParameter(QUERY, "The SQL statement to run");
		query.setArgument("sql");
		query.setRequired(true);
		// printUsage lists the options in this order.
		return new SearchParameter[] {
			new SearchParameter(VERSION, null, 0, "Prints the product name, build and copyright"),
			new SearchParameter(HELP, null, 0, "Prints the build number, SKU and help URL"),
			new SearchParameter(HOSTNAME, null, 0, "Prints this machine's host name and node id"),
			new SearchParameter(CONFIG, null, 0, "Reads Name=Value lines or a connection string from standard input and prints the connection URL"),
			connection,
			query
		};
	}

	/**
	 * Marks the options given ("-name" or "--name", any case); an option that takes an argument takes
	 * the next word. Unknown options and stray words are kept as leftovers.
	 */
	public static CommandLine parseArgs(String[] args) throws Exception {
		CommandLine commandLine = new CommandLine(options());
		// Null args give an empty command line; runWithArgs then reports the required options as
		// missing.
		if (args == null)
			return commandLine;
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			// Only one or two leading dashes are stripped; a word without a dash is never an
			// option.
			SearchParameter option = arg.startsWith("-") ? commandLine.find(arg.replaceFirst("^--?", "")) : null;
			if (option == null) {
				commandLine.leftovers.add(arg);
				continue;
			}
			option.setEnabled(true);
			// An argument-taking option given as the last word is enabled with no value, so it
			// still counts as missing.
			if (option.takesArgument() && i + 1 < args.length)
				option.addValue(args[++i]);
		}
		return commandLine;
	}

	/**
	 * Runs the statement of the command line through the runner; prints the title and the usage, and
	 * throws, when a required option is missing or a word is not understood.
	 */
	public static void runWithArgs(ConsoleRunner runner, CommandLine commandLine, String title) throws Exception {
		// Only the first leftover word is named.
		String problem = commandLine.leftovers.isEmpty() ? null : "Unknown argument: " + commandLine.leftovers.get(0);
		// A later missing option overwrites an earlier problem, so the last one found is reported.
		for (SearchParameter option : commandLine.options)
			if (option.isRequired() && commandLine.getOptionValue(option.getEffectiveValue()) == null)
				problem = "Missing option: -" + option.getEffectiveValue();
		if (problem != null) {
			// Title and usage go to standard output before the exception is thrown.
			System.out.println(title);
			printUsage(commandLine.options, System.out);
			throw new IllegalArgumentException(problem);
		}
		runner.run(commandLine.getOptionValue(CONNECTION), commandLine.getOptionValue(QUERY), System.out);
	}

	static void printUsage(SearchParameter[] options, PrintStream out) {
		out.println("Usage: java -jar " + DriverMetadata.jarFileName + " [option]");
		for (SearchParameter option : options) {
			// The argument name is shown only for options that take one and name it.
			String left = "-" + option.getEffectiveValue() + (option.takesArgument() && option.hasArgument() ? " <" + option.getArgument() + ">" : "");
			out.println(String.format("  %-20s %s%s", left, option.getHint(), option.isRequired() ? " (required to run a statement)" : ""));
		}
	}
}
