package TorviRio;

/** The values an answer gives by the names ResponseMapping maps to paths (size, start, NextPageURL...). */
public class ResponseValues extends Settings {
	/** Reads each mapped name's path from the answer. */
	public ResponseValues(Settings mappings, ResponseReader reader) {
		// Only names with ResponseMapping.PREFIX are read, and each is stored without the prefix.
		for (String name : mappings.names())
			if (name.startsWith(ResponseMapping.PREFIX))
				set(name.substring(ResponseMapping.PREFIX.length()), reader.value(mappings.get(name)));
	}
}
