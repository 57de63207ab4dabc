/*
 * Command-line entry point that runs one action chosen from the parsed arguments. The actions are
 * to print the hostname and node id, print the SKU and help URL, print the version banner, load
 * configuration from standard input, or else run an interactive menu or a console runner. The
 * options are tested in a fixed order, so when several are given only the first match runs. Any
 * exception that escapes is printed and the process exits with status -1.
 */
package cdata.jdbc.confluence;

import TorviRio.CommandLine;
import TorviRio.CommandParser;
import TorviRio.ConfigReader;
import TorviRio.ConsoleRunner;
import TorviRio.DriverMetadata;
import TorviRio.HostInfo;
import TorviRio.InteractiveMenu;

import java.io.InputStreamReader;

public class ConfluenceDriverMain {
    public static void main(String[] args) {
        try {
            final CommandLine commandLine = CommandParser.parseArgs(args);

            if (commandLine.hasOption(CommandParser.HOSTNAME)) {
                // This value stays in place if getHostname throws, so a node id is still computed
                // and printed before the error message.
                String hostname = "00000000";
                Exception ex = null;

                try {
                    hostname = HostInfo.getHostname();
                } catch (Exception e) {
                    ex = e;
                }

                String nodeId = HostInfo.getNodeId(hostname);

                System.out.println("Hostname: " + hostname + "\tNodeId: " + nodeId);
                if (null != ex)
                    System.out.println("Error getting hostname: " + ex.getMessage());
            } else if (commandLine.hasOption(CommandParser.HELP)) {
                String helpUrl = DriverMetadata.getProductInfo("HelpURL");
                String sku = DriverMetadata.getProductInfo("SKU");

                System.out.println("8749\r\nSKU: " + sku + "\r\nHelp URL: " + helpUrl);
            } else if (commandLine.hasOption(CommandParser.VERSION)) {
                System.out.println("\r\nAcme JDBC Driver for Confluence 2023 (Build: 23.0.8749.0)\r\nCopyright (c) 2023 Acme Corp. - All rights reserved." );
            } else if (commandLine.hasOption(CommandParser.CONFIG)) {
                ConfigReader configReader = new ConfigReader();

                configReader.setReader(new InputStreamReader(System.in));
                configReader.load();
            } else {
                // The menu runs only when there are no arguments at all. Any other arguments that
                // match none of the options above go to the console runner with the parsed command
                // line.
                if (null == args || 0 == args.length) {
                    final InteractiveMenu interactiveMenu = new InteractiveMenu("en");

                    interactiveMenu.run();
                } else {
                    final ConsoleRunner runner = new ConsoleRunner();

                    CommandParser.runWithArgs(runner, commandLine, "Acme JDBC Driver For Confluence 2023");
                }
            }
        } catch (Exception e) {
            System.out.println("Error: " + e.getMessage());
            System.exit(-1);
        }
    }
}
