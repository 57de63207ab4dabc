/*
 * A literal or a placeholder parameter in an expression tree. A parameter keeps its source text
 * and gets its value later through setValue; a literal has no text and holds its TypedValue from
 * construction. toString prints a parameter's text or renders a literal in SQL syntax.
 */
package TorviRio;

import java.math.BigDecimal;

/**
 * A literal, or a parameter ("?" or "@name") whose value is bound later. toString() gives the
 * SQL text.
 */
public class ParamRef extends Expression {
	private final String text;
	private TypedValue value;

	public ParamRef(String text) {
		this.text = text;
	}

	public ParamRef(TypedValue value) {
		this.text = null;
		this.value = value;
	}

	public ParamRef(ValueType type, Object value) {
		this(new TypedValue(type, value));
	}

	@Override
	public boolean isLiteral() {
		// Judged by missing text, so a parameter stays non-literal even after setValue binds it.
		return text == null;
	}

	@Override
	public TypedValue getValue() {
		return value;
	}

	public void setValue(TypedValue value) {
		this.value = value;
	}

	@Override
	public String getName() {
		return text;
	}

	@Override
	public String toString() {
		if (text != null)
			return text;
		Object v = value.getObject();
		if (v == null)
			return "NULL";
		if (v instanceof Boolean)
			return ((Boolean) v) ? "TRUE" : "FALSE";
		if (v instanceof Number)
			return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
		// Anything else becomes a quoted string with each single quote doubled: it's prints as
		// 'it''s'.
		return "'" + v.toString().replace("'", "''") + "'";
	}
}
