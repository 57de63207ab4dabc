/*
 * Holds one parameter's name, mode, data type, precision, scale and nullability, all fixed at
 * construction, plus a mutable map of string attributes. ParameterHandle reads these fields by
 * index, and ProcedureInfo lists the definitions of a procedure.
 */
package TorviRio;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes one statement or procedure parameter; the mode is a DatabaseMetaData.procedureColumn*
 * value.
 */
public class ParameterDef {
    private final String name;
    private final int mode;
    private final int dataType;
    private final int precision;
    private final int scale;
    private final boolean nullable;
    /**
     * Extra properties by name; setAttribute with an existing name replaces its value, and an
     * unknown name reads as null.
     */
    private final Map<String, String> attributes = new HashMap<String, String>();

    public ParameterDef(final String name, final int mode, final int dataType, final int precision, final int scale, final boolean nullable) {
        this.name = name;
        this.mode = mode;
        this.dataType = dataType;
        this.precision = precision;
        this.scale = scale;
        this.nullable = nullable;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public int getDataType() {
        return dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getAttribute(final String attribute) {
        return attributes.get(attribute);
    }

    public void setAttribute(final String attribute, final String value) {
        attributes.put(attribute, value);
    }
}
