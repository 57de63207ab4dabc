/*
 * Keyed store of ValueItem entries by ValueKey, with bulk removal of listed keys.
 */
package TorviRio;

import java.util.List;

public interface ValueStore extends Store<ValueKey, ValueItem> {
	public void put(ValueKey key, ValueItem value);

	public ValueItem get(ValueKey key);

	public boolean isEmpty();

	public void removeAll(List<ValueKey> keys);

}
