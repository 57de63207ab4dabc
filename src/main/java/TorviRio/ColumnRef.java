package TorviRio;

/**
 * A column, optionally qualified by a table or alias. The origin is the value assigned to the
 * column in a SET or VALUES list.
 */
public class ColumnRef extends Expression {
	private final TableName qualifier;
	private final String name;
	private final Expression origin;

	public ColumnRef(String name) {
		this(null, name, null, null);
	}

	public ColumnRef(String name, Expression value) {
		this(null, name, null, value);
	}

	public ColumnRef(TableName table, String name) {
		this(table, name, null, null);
	}

	/**
	 * alias is set on the field inherited from Expression.
	 */
	public ColumnRef(TableName qualifier, String name, String alias, Expression origin) {
		this.qualifier = qualifier;
		this.name = name;
		this.alias = alias;
		this.origin = origin;
	}

	@Override
	public String getAlias() {
		// With no alias the column name stands in, so a named column never reports a null alias.
		return alias != null ? alias : name;
	}

	@Override
	public TableName getQualifier() {
		return qualifier;
	}

	/**
	 * getTableName and getColumn return the same values as getQualifier and getName.
	 */
	public TableName getTableName() {
		return qualifier;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getColumn() {
		return name;
	}

	@Override
	public Expression getOrigin() {
		return origin;
	}
}
