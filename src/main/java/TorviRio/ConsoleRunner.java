/*
 * Opens a JDBC connection and runs one statement. It prints either the update count, or a header
 * of column labels followed by one tab-separated line per row. The connection, statement and
 * result set are closed both on return and on error.
 */
package TorviRio;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Runs one SQL statement through the JDBC driver and prints its results, tab-separated.
 */
public class ConsoleRunner {

	public void run(String connectionString, String sql, PrintStream out) throws Exception {
		try (Connection connection = DriverManager.getConnection(connectionString);
				Statement statement = connection.createStatement()) {
			// execute returns false when the first result is an update count rather than rows.
			if (!statement.execute(sql)) {
				out.println(statement.getUpdateCount() + " row(s) affected");
				return;
			}
			try (ResultSet rows = statement.getResultSet()) {
				ResultSetMetaData meta = rows.getMetaData();
				int count = meta.getColumnCount();
				StringBuilder line = new StringBuilder();
				for (int i = 1; i <= count; i++)
					line.append(i > 1 ? "\t" : "").append(meta.getColumnLabel(i));
				out.println(line);
				while (rows.next()) {
					line.setLength(0);
					for (int i = 1; i <= count; i++)
						line.append(i > 1 ? "\t" : "").append(rows.getString(i));
					out.println(line);
				}
			}
		}
	}
}
