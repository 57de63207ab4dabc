package TorviRio;

import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * The values a column of a table can take, as learnt from the conditions of a statement. Combining
 * two sets keeps the values both allow.
 */
public class ValueSet {
	private final LinkedHashSet<Object> values;
	private MergeMode mode;
	private TableName table;
	/**
	 * Stays -1 until bindTo is called.
	 */
	private int ordinal = -1;

	public ValueSet(Collection<?> values, MergeMode mode) {
		// Copied into an insertion-ordered set, so duplicates collapse and the first occurrence
		// fixes the order.
		this.values = new LinkedHashSet<Object>(values);
		this.mode = mode;
	}

	/** A new set of the values of this one that other also holds (all of them when other is null), in this one's order. */
	public ValueSet combine(ValueSet other, MergeMode mode, EvaluationContext context) {
		// The result takes the mode passed in, not this set's mode. Table and ordinal are not
		// carried over.
		ValueSet result = new ValueSet(values, mode);
		if (other != null)
			result.values.retainAll(other.values);
		return result;
	}

	/** As combine, in the other set's order. */
	public ValueSet combineReverse(ValueSet other, MergeMode mode, EvaluationContext context) {
		// With this set {a,b,c} and other {c,a}, this gives {c,a}, while combine gives {a,c}.
		return other == null ? combine(null, mode, context) : other.combine(this, mode, context);
	}

	/**
	 * Changes this set in place and returns it.
	 */
	public ValueSet withMode(MergeMode mode) {
		this.mode = mode;
		return this;
	}

	public void bindTo(TableName table, int ordinal) {
		this.table = table;
		this.ordinal = ordinal;
	}

	public Collection<Object> getValues() {
		return values;
	}

	public MergeMode getMode() {
		return mode;
	}

	public TableName getTable() {
		return table;
	}

	public int getOrdinal() {
		return ordinal;
	}
}
