/*
 * Parameter metadata for prepared statements. It passes the parameter definitions and the
 * statement context straight to DriverParameterMetaData, which answers every ParameterMetaData
 * query, and it overrides nothing.
 */
package cdata.jdbc.confluence;

import TorviRio.ParameterDef;
import TorviRio.DriverParameterMetaData;
import TorviRio.StatementContext;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

public class ConfluencePreparedParameterMetaData extends DriverParameterMetaData implements ParameterMetaData {
    public ConfluencePreparedParameterMetaData(final List<ParameterDef> parameters, final StatementContext statementContext) throws SQLException {
        super(parameters, statementContext);
    }
}
