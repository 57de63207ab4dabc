/*
 * Gives fixed answers for the product name and the version numbers. Every other database metadata
 * query goes to the inherited DriverDatabaseMetaData, which is built around the given connection.
 */
package cdata.jdbc.confluence;

import TorviRio.DriverConnection;
import TorviRio.DriverDatabaseMetaData;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class ConfluenceDatabaseMetaData extends DriverDatabaseMetaData implements DatabaseMetaData {
    public ConfluenceDatabaseMetaData(final DriverConnection connection) {
        super(connection);
    }

    @Override
    public String getDatabaseProductName() throws SQLException {
		// The major and minor driver numbers below match the first two parts of the version
		// strings.
		return "Acme JDBC Driver for Confluence 2023";
    }

    @Override
    public String getDatabaseProductVersion() throws SQLException {
		return "23.0.8749";
    }

    @Override
    public int getDriverMajorVersion() {
		return 23;
    }

    @Override
    public int getDriverMinorVersion() {
		return 0;
    }

    @Override
    public String getDriverVersion() throws SQLException {
		return "23.0.8749.0";
    }
}
