/*
 * A console loop. The constructor builds numbered choices, each a label plus an action that
 * returns whether to keep going. run prints them, reads a number, lets select validate it into
 * selectedIndex and runs that action. Actions either reuse the command-line entry point or read
 * further lines from the same reader.
 */
package TorviRio;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import cdata.jdbc.confluence.ConfluenceDriverMain;

/**
 * The numbered console menu the program opens when started without arguments. Its texts are in
 * English, the only language there is.
 */
public class InteractiveMenu extends IndexedSelection {

	/**
	 * One reader is shared by run and the actions, so lines typed for an action are not swallowed
	 * by a second buffer.
	 */
	private final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

	public InteractiveMenu(String lang) {
		List<Choice> list = new ArrayList<Choice>();
		list.add(new Choice("Show the version", () -> main("-version")));
		list.add(new Choice("Show help (build, SKU, help URL)", () -> main("-help")));
		list.add(new Choice("Show the host name and node id", () -> main("-hostname")));
		list.add(new Choice("Build a connection URL from Name=Value lines", this::config));
		list.add(new Choice("Run a SQL statement", this::runStatement));
		// This choice appears only when a display exists, so Exit's number is one lower in
		// headless runs.
		if (!GraphicsEnvironment.isHeadless())
			list.add(new Choice("Open the connection window", () -> {
				ConnectionWindow.open();
				return true;
			}));
		list.add(new Choice("Exit", () -> false));
		choices = list.toArray(new Choice[0]);
	}

	public void run() throws Exception {
		System.out.println(DriverMetadata.getProductInfo("Product"));
		boolean showMenu = true;
		while (true) {
			if (showMenu)
				for (int i = 0; i < choices.length; i++)
					System.out.println("  " + (i + 1) + ". " + choices[i].label);
			System.out.print("Choose a number: ");
			String line = in.readLine();
			// End of input, such as a closed pipe, ends the menu.
			if (line == null)
				return;
			try {
				// Input that is not digits, or has more than nine digits, becomes 0, which select
				// rejects; the nine-digit limit keeps parseInt within int range.
				select(line.trim().matches("\\d{1,9}") ? Integer.parseInt(line.trim()) : 0);
			} catch (SelectionException e) {
				System.out.println(e.getMessage());
				// After a bad choice only the prompt is shown again, not the whole list.
				showMenu = false;
				continue;
			}
			showMenu = true;
			try {
				// selectedIndex counts from 1 as the menu shows it. An action that returns false,
				// as Exit does, ends run, while an exception from an action is only printed.
				if (!choices[selectedIndex - 1].action.run())
					return;
			} catch (Exception e) {
				System.out.println("Error: " + e.getMessage());
			}
		}
	}

	private static boolean main(String option) {
		ConfluenceDriverMain.main(new String[] { option });
		return true;
	}

	private boolean config() throws Exception {
		System.out.println("Enter Name=Value lines or a connection string; end with an empty line.");
		StringBuilder text = new StringBuilder();
		for (String line; (line = in.readLine()) != null && line.trim().length() > 0;)
			text.append(line).append('\n');
		ConfigReader reader = new ConfigReader();
		reader.setReader(new StringReader(text.toString()));
		reader.load();
		return true;
	}

	private boolean runStatement() throws Exception {
		System.out.print("Connection string: ");
		String url = in.readLine();
		System.out.print("SQL: ");
		String sql = in.readLine();
		if (url != null && sql != null)
			new ConsoleRunner().run(url.trim(), sql, System.out);
		return true;
	}
}
