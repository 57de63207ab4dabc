package TorviRio;

/**
 * Makes the WHERE of a one-table SELECT refer to the table by its alias: a column qualified by the
 * table's name is qualified by the alias instead.
 */
public class ResolveTableAliasRule extends QueryVisitor {
	private TableName table;

	public ResolveTableAliasRule(SelectStatement context) {
	}

	public String getName() {
		return "ResolveTableAlias";
	}

	public void apply(ParsedStatement statement) throws Exception {
		SelectNode select = statement.getSelect();
		table = select == null ? null : select.getTableName();
		// Runs only for a named table with an alias and a WHERE; otherwise the statement is left
		// as it is.
		if (table != null && table.isNamedTable() && table.alias != null && select.getWhere() != null)
			select.setWhere(rewriteExpression(select.getWhere()));
	}

	@Override
	protected Condition rewriteExpression(Condition condition) throws Exception {
		if (condition instanceof EqualsCondition) {
			EqualsCondition c = (EqualsCondition) condition;
			// Comparisons are rebuilt with both sides resolved; operator, modifier and escape
			// carry over.
			return new EqualsCondition(resolve(c.getLeft()), c.getOperator(), c.getModifier(), resolve(c.getRight()), c.getEscape());
		}
		return super.rewriteExpression(condition);
	}

	private Expression resolve(Expression e) {
		// Only a qualifier with no alias of its own, equal to the table name ignoring case, is
		// replaced: with FROM orders o, orders.id becomes o.id.
		if (e instanceof ColumnRef && e.getQualifier() != null && e.getQualifier().alias == null
				&& StringUtils.equalsIgnoreCase(e.getQualifier().getName(), table.getName()))
			return new ColumnRef(new TableName(table.alias), e.getName(), e.alias, e.getOrigin());
		return e;
	}
}
