/*
 * A function call in a statement: its name, its argument expressions and an optional keyword
 * written before them.
 */
package TorviRio;

public class FunctionCall extends Expression {
	private final String name;
	private final ExpressionList<Expression> arguments;
	private final String modifier;

	public FunctionCall(String name, String alias, ExpressionList<Expression> arguments, String modifier) {
		this.name = name;
		this.alias = alias;
		this.arguments = arguments;
		this.modifier = modifier;
	}

	@Override
	public String getAlias() {
		// With no alias the output name falls back to the function name, so COUNT(x) written
		// without AS is named COUNT.
		return alias != null ? alias : name;
	}

	@Override
	public String getName() {
		return name;
	}

	public ExpressionList<Expression> getArguments() {
		return arguments;
	}

	/** A keyword before the arguments, such as DISTINCT; null when there is none. */
	public String getModifier() {
		return modifier;
	}
}
