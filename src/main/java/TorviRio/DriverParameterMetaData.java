package TorviRio;

import java.util.List;

/**
 * Parameter metadata over the parameters found in a statement.
 */
public class DriverParameterMetaData extends AbstractParameterMetaData {
    /**
     * The parameter list goes to a ParameterHandle, which the base class answers from.
     */
    public DriverParameterMetaData(final List<ParameterDef> parameters, final StatementContext statementContext) {
        super(new ParameterHandle(parameters));
    }
}
