/*
 * Pairs a stored procedure's name with its parameter definitions, keeping the list it is given
 * rather than a copy.
 */
package TorviRio;

import java.util.List;

/**
 * A stored procedure and its parameters.
 */
public class ProcedureInfo {
    private final String name;
    private final List<ParameterDef> parameters;

    public ProcedureInfo(final String name, final List<ParameterDef> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public List<ParameterDef> getParameters() {
        return parameters;
    }
}
