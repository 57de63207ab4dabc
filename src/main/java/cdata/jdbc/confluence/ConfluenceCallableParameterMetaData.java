package cdata.jdbc.confluence;

import TorviRio.DriverParameterMetaData;
import TorviRio.ProcedureInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * Parameter metadata of a procedure call, over the procedure's parameters.
 */
public class ConfluenceCallableParameterMetaData extends DriverParameterMetaData implements ParameterMetaData {
    public ConfluenceCallableParameterMetaData(final ProcedureInfo procedureInfo) throws SQLException {
        // Built from the procedure's declared parameters, with null as the superclass's second
        // argument.
        super(procedureInfo.getParameters(), null);
    }
}
