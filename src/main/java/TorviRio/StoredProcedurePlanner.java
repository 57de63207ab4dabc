/*
 * Turns an EXEC or CALL of a named procedure into a plan. createPlan finds the procedure's script
 * once, and the plan runs execute each time it is invoked. execute reads the planner's statement
 * field, so setStatement must come before the plan runs. run picks the work to do by the script's
 * op.
 */
package TorviRio;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plans EXEC and CALL of a procedure script: its inputs are the named arguments, the positional
 * ones in the script's order and a callable statement's named parameters; required inputs are
 * checked and defaults applied. The script's op runs, and its outputs come back as one row and as
 * the callable statement's out parameters (by name, and by index among the script's columns).
 */
public class StoredProcedurePlanner extends StatementPlanner {
	private final DriverConnection connection;

	public StoredProcedurePlanner(DriverConnection connection) {
		this.connection = connection;
	}

	@Override
	public QueryPlan createPlan(int timeout) throws Exception {
		String name = statement.getTable().getName();
		// The lookup happens at plan time, so a missing procedure fails before any plan exists.
		TableScript script = connection.getSchemaScripts().script(name, true);
		if (script == null)
			throw ErrorFactory.create("500", "Procedure not found: [{0}].", name);
		// The work is deferred, and each run uses the statement of the context it is given, so out
		// values land on that statement.
		return context -> execute(script, context.getStatement());
	}

	private QueryResult execute(TableScript script, DriverStatement st) throws Exception {
		List<FieldDefinition> inputs = new ArrayList<FieldDefinition>(), outputs = new ArrayList<FieldDefinition>();
		// Fields whose #element option, set by TableScript, is "output" go to outputs, and attr
		// and input fields both count as inputs.
		for (FieldDefinition f : script.columns)
			("output".equals(f.getOption("#element")) ? outputs : inputs).add(f);
		DriverCallableStatement call = st instanceof DriverCallableStatement ? (DriverCallableStatement) st : null;
		Map<String, Object> values = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);
		// The callable statement's named parameters are the base, and the arguments below override
		// them by name without regard to case.
		if (call != null)
			values.putAll(call.namedParameters);
		int position = 0;
		for (Expression arg : statement.getColumns()) {
			// An unnamed argument takes the name of the input at its position: with inputs (a, b),
			// the unnamed arguments (1, 2) map to a and b, and a third has no name.
			String name = arg.getName() != null ? arg.getName() : position < inputs.size() ? inputs.get(position).getName() : null;
			position++;
			// An unnamed argument past the inputs is skipped when its position, or the name of the
			// output in that slot, is registered as an out parameter; with 2 inputs, position 3 is
			// the first output slot.
			if (name == null && call != null && position <= inputs.size() + outputs.size()
					&& (call.outParameters.containsKey(position) || call.outParameters.containsKey(outputs.get(position - inputs.size() - 1).getName())))
				continue;
			if (name == null)
				throw ErrorFactory.create("500", "The procedure [{0}] takes {1} inputs.", script.name, inputs.size());
			Expression v = arg.getOrigin();
			// A bound parameter contributes its object, and any other expression contributes
			// getName(). A null is not stored, so it leaves a value from the named parameters in
			// place.
			Object value = v instanceof ParamRef ? (v.getValue() == null ? null : v.getValue().getObject()) : v == null ? null : v.getName();
			if (value != null)
				values.put(name, value);
		}
		Settings parameters = new Settings();
		// Script info goes in first, then the rsb:set values, so a set value overrides info of the
		// same name; the input values below override both.
		parameters.putAll(script.info);
		parameters.putAll(script.sets);
		List<Object[]> streams = new ArrayList<Object[]>();
		for (FieldDefinition f : inputs) {
			Object value = values.get(f.getName());
			// Streams are not turned into text settings; they are passed separately under a key
			// made of "stream:" and the input name.
			if (value instanceof OutputStream || value instanceof InputStream)
				streams.add(new Object[] { "stream:" + f.getName(), value });
			else if (value != null)
				parameters.set(f.getName(), value.toString());
			else if (f.getOption("default") != null)
				parameters.set(f.getName(), f.getOption("default"));
			else if (StringUtils.toBoolean(f.getOption("required"), false))
				throw ErrorFactory.create("500", "The input [{0}] of the procedure [{1}] is required.", f.getName(), script.name);
		}
		Settings out = run(script, st, inputs, parameters, streams);
		Object[] row = new Object[outputs.size()];
		ColumnDef[] columns = new ColumnDef[row.length];
		for (int i = 0; i < row.length; i++) {
			FieldDefinition f = outputs.get(i);
			// Each output becomes one column of a single-row result, typed from its field
			// definition.
			columns[i] = new ColumnDef(script.name, f.getName(), f.getDataType(), f.getPrecision(), 0, true);
			row[i] = SelectPlanner.value(out.get(f.getName()), f.getType());
			if (call != null) {
				call.outValues.put(f.getName(), row[i]);
				// Out values are stored both by name and by a 1-based index counted after the
				// inputs, so with 2 inputs the first output is index 3, which matches the
				// positions checked above.
				call.outValues.put(inputs.size() + i + 1, row[i]);
			}
		}
		return new ListResult(columns, statement, Collections.singletonList(row));
	}

	private Settings run(TableScript script, DriverStatement st, List<FieldDefinition> inputs, Settings parameters, List<Object[]> streams) throws Exception {
		// A missing or empty op falls to default and fails.
		switch (StringUtils.orDefault(script.op, "")) {
			case "confluenceadoExecuteOperation":
				ServiceRequest request = new ServiceRequest(st, connection.getSchemaScripts(), script.name, inputs, null,
						Collections.<OrderByItem>emptyList(), parameters);
				return new ConfluenceConnector().executeOperation(request, streams);
			case "coreClearMetadataCache":
				connection.clearMetadataCache();
				// An empty Settings means each output is converted from out.get of a name that is
				// not there.
				return new Settings();
			case "coreInstallLicense":
				return LicenseManager.requestLicense(script.name, parameters);
			default:
				throw ErrorFactory.create("500", "The procedure [{0}] cannot run.", script.name);
		}
	}
}
