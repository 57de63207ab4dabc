/*
 * Pairs a value with its ValueType. asString returns the default for null and writes BigDecimal
 * without an exponent, so 1E+3 prints as 1000.
 */
package TorviRio;

import java.math.BigDecimal;

/** A literal or bound value with its SQL type. */
public final class TypedValue {
	private final ValueType type;
	private final Object value;

	public TypedValue(ValueType type, Object value) {
		this.type = type;
		this.value = value;
	}

	public ValueType getType() {
		return type;
	}

	public Object getObject() {
		return value;
	}

	public String asString(String def) {
		if (value == null)
			return def;
		return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
	}

	@Override
	public String toString() {
		return asString("null");
	}
}
