/*
 * Per-call state passed to a CommandMacro. The caller supplies the input settings, while objects,
 * the record and the outputs start empty and fill during the call. finish sets a flag the caller
 * can read with isFinished.
 */
package TorviRio;

import java.util.HashMap;
import java.util.Map;

/** A procedure call as its macro sees it: inputs and settings by name, objects (streams), the record and the outputs. */
public class CommandContext {
	private final Settings properties;
	/**
	 * Keyed by name; setting a name again replaces the earlier object.
	 */
	private final Map<String, Object> objects = new HashMap<String, Object>();
	private final DataRecord record = new DataRecord();
	/**
	 * A separate Settings from properties, so setOutput writes only here and leaves the inputs
	 * unchanged.
	 */
	private final Settings outputs = new Settings();
	/**
	 * Starts false; only finish sets it, and nothing here clears it again.
	 */
	private boolean finished;

	public CommandContext(Settings properties) {
		this.properties = properties;
	}

	public Settings getProperties() {
		return properties;
	}

	public String getProperty(String name) {
		return properties.get(name);
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setObject(String name, Object value) {
		objects.put(name, value);
	}

	public DataRecord getRecord() {
		return record;
	}

	public void setOutput(String name, String value) {
		outputs.set(name, value);
	}

	public Settings getOutputs() {
		return outputs;
	}

	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}
}
