package TorviRio;

/**
 * Any expression of a statement. getAlias() is the output name of a select-list item.
 */
public abstract class Expression implements ValueExpression, NodeItem {
	protected String alias;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Defaults for expressions without a qualifier, name, origin or value: all null, and not a
	 * literal.
	 */
	public TableName getQualifier() {
		return null;
	}

	public String getName() {
		return null;
	}

	public Expression getOrigin() {
		return null;
	}

	@Override
	public boolean isLiteral() {
		return false;
	}

	@Override
	public TypedValue getValue() {
		return null;
	}

	/**
	 * Same as getValue, so subclasses override getValue only.
	 */
	public TypedValue getTypedValue() {
		return getValue();
	}
}
