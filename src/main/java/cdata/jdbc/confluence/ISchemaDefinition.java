/*
 * Contract for listing schema names and for fetching one schema by name as a string.
 */
package cdata.jdbc.confluence;

import java.util.List;

public interface ISchemaDefinition {
    List<String> listSchemas();
    String getSchema(final String schemaName) throws Exception;
}
