/*
 * Adds row-level criteria to the select nodes of a parsed SELECT statement. rewrite calls
 * prepareSelect, which collects every select node. For each one it records the equality filters
 * already in its WHERE clause into columnFilters, asks findCriteriaFor for criteria on the main
 * table, narrows and classifies them, and hands each survivor to a CriteriaApplier that parses a
 * small SELECT for the criterion and ANDs its WHERE onto the matching condition. Joined tables are
 * instead swapped by NestedQueryExpander for a filtered nested query. columnFilters is rebuilt for
 * each select node, and it is cleared with valueLimits when prepareSelect ends.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class CriteriaResolver extends BaseRewriter {
	/**
	 * The statement being rewritten, cast from the constructor argument; it resolves connection
	 * properties and is passed to every helper visitor.
	 */
	protected SelectStatement context;
	/**
	 * Equality filters that collectFilter finds in the current select's WHERE clause, keyed by
	 * qualifyName's lower-cased qualified name or by the bare lower-cased column. selectLimited
	 * and the COMPOSITE_IN check read it to skip criteria on columns the query already pins.
	 */
	protected Hashtable<String, CriteriaFilter> columnFilters = new Hashtable<String, CriteriaFilter>();
	/**
	 * Per-table cap on how many criteria selectLimited lets through, keyed by lower-cased table
	 * name; a table with no entry gets 1.
	 */
	protected Hashtable<String, Integer> valueLimits = new Hashtable<String, Integer>();
	/**
	 * When true, collectFilter descends only into AND nodes, so equalities under an OR are not
	 * recorded; when false it searches every AndCondition branch whatever its operator.
	 */
	public boolean skipOrBranches = false;

	/**
	 * Kind of a criterion as chosen by classifyCriteria; buildCriteriaPredicate builds a different
	 * predicate for each kind except NONE, which collectCriteria drops.
	 */
	public static enum CriteriaType {
		NONE,
		CRITERIA,
		CONNECTION_PROPERTY,
		LIST_OF_VALUES,
		SUBQUERY,
		COMPOSITE_IN,
	}

	/**
	 * The context must be a SelectStatement; any other Statement fails the cast with a
	 * ClassCastException.
	 */
	public CriteriaResolver(Statement context, Scope scope) {
		super(context, scope);
		this.context = (SelectStatement) context;
	}

	/**
	 * Skips criteria preparation when RewriteGuard allows the node as it is; otherwise criteria
	 * are added to the query first. The base rewrite runs in both cases.
	 */
	@Override
	public Result rewrite(Node node, Environment env, int processFlags) throws Exception {
		Query query = node.getQuery();
		if (RewriteGuard.isAllowed(this.context, node)) {
			return super.rewrite(node, env, processFlags);
		}
		this.prepareSelect(query);
		return super.rewrite(node, env, processFlags);
	}

	/**
	 * Returns at once for non-SELECT statements. Each select node starts with an empty
	 * columnFilters, so filters from one select do not suppress criteria in another.
	 */
	public void prepareSelect(Query query) throws CommandException {
		if (query.getStatement().getType() != StatementType.SELECT) {
			return;
		}
		SelectCollector collector = new SelectCollector(query.getStatement());

		for (SelectNode select : collector.getSelects()) {
			this.columnFilters = new Hashtable<String, CriteriaFilter>();
			// View nodes and selects without a table name are left untouched.
			if (!(select instanceof ViewNode)) {
				TableName table = select.getTableName();
				if (table != null) {
					if (!table.isDerived()) {
						this.applyCriteria(select, table.getCatalog(), table.getSchema(), table.getName(),
								table.getAlias());
					}
					// Checked even when the main table is derived, so the joined base tables still
					// get their criteria.
					if (select.hasNestedQueries()) {
						this.applyNestedCriteria(select);
					}
				}
			}
		}
		// Clearing here keeps filters and limits from one statement out of the next one this
		// resolver rewrites.
		this.columnFilters = new Hashtable<String, CriteriaFilter>();
		this.valueLimits = new Hashtable<String, Integer>();
	}

	/**
	 * Replaces the node's condition with only those equality terms that compare a column outside
	 * columns. For example, WHERE a = 1 AND b = 2 with columns {a} becomes b = 2; if nothing
	 * survives, the condition is set to null.
	 */
	private void restrictNode(String[] columns, SqlNode node) {
		Condition condition = (Condition) restrictExpression(columns, node.getWhere());

		node.setCondition(null);
		if (condition != null) {
			node.setCondition(condition);
		}
	}

	/**
	 * Recurses through AND nodes only. An OR, a non-equality, or an equality whose left side is a
	 * listed column or not a column yields null, and an AND with one null side collapses to its
	 * other side.
	 */
	private Expression restrictExpression(String[] columns, Expression expr) {
		if ((expr instanceof AndCondition) && (((AndCondition) expr).getOperator() == LogicalOperator.And)) {
			AndCondition and = (AndCondition) expr;
			Condition left = (Condition) restrictExpression(columns, and.getLeft());
			Condition right = (Condition) restrictExpression(columns, and.getRight());

			if (left != null && right != null) {
				return new AndCondition(left, and.getOperator(), right);
			}
			if (left != null) {
				return left;
			}
			return right;
		}
		if (expr instanceof EqualsCondition) {
			EqualsCondition eq = (EqualsCondition) expr;
			if (((eq.getLeft() instanceof ColumnRef))
					&& !PlatformUtil.inArray(columns, ((ColumnRef) eq.getLeft()).getColumn(), true)) {
				return eq;
			}
		}
		return null;
	}

	/**
	 * Does nothing unless filterColumns is non-empty. Then whereClause is replaced by the matching
	 * terms of the select's current WHERE, and stays as it was when no term matches.
	 */
	public void buildWhereClause(SelectNode node, CriteriaInfo criteria) {
		if (criteria.filterColumns.length > 0) {
			String where = this.buildCondition(node.getWhere(), criteria.filterColumns, criteria.getExtras());
			if (!PlatformUtil.isBlank(where)) {
				criteria.whereClause = "WHERE " + where;
			}
		}
	}

	/**
	 * Collects the criteria for one table and runs a fresh CriteriaApplier for each of them over
	 * the whole select node.
	 */
	public void applyCriteria(SelectNode node, String catalog, String schema, String table, String alias)
			throws CommandException {
		ArrayList<CriteriaInfo> criteriaList = this.collectCriteria(node, catalog, schema, table, alias);
		for (CriteriaInfo criteria : criteriaList) {
			CriteriaApplier processor = new CriteriaApplier(this.context, catalog, schema, table, alias, criteria);
			processor.apply(node);
		}
	}

	/**
	 * collectFilter runs first so that selectLimited and the COMPOSITE_IN test see this select's
	 * WHERE filters; alias is the fallback qualifier for filter keys.
	 */
	private ArrayList<CriteriaInfo> collectCriteria(SelectNode select, String catalog, String schema, String table,
			String alias) throws CommandException {
		int index;
		CriteriaType type;
		if (select.getWhere() != null) {
			this.collectFilter(select.getWhere(), alias);
		}
		ArrayList<CriteriaInfo> criteriaList = this.findCriteriaFor(catalog, schema, table, alias);
		ArrayList<CriteriaInfo> filtered = new ArrayList<CriteriaInfo>();

		// A null or empty lookup yields an empty list.
		if (criteriaList != null && criteriaList.size() > 0) {
			criteriaList = this.selectLimited(table, alias, criteriaList);
			// index counts LIST_OF_VALUES and SUBQUERY criteria together, so only the first of
			// either kind is kept: from [LIST_OF_VALUES A, SUBQUERY B, CRITERIA C], the result is
			// A and C.
			index = 0;
			for (CriteriaInfo info : criteriaList) {
				type = CriteriaResolver.classifyCriteria(info, this.context);
				// The type is stored on the criterion because buildCriteriaPredicate later
				// switches on it.
				info.type = type;
				if (type == CriteriaType.LIST_OF_VALUES || type == CriteriaType.SUBQUERY) {
					if (index == 0) {
						this.buildWhereClause(select, info);
						filtered.add(info);
					}
					index++;
					continue;
				}
				if (type == CriteriaType.COMPOSITE_IN) {
					// A composite criterion is dropped only when every one of its columns already
					// has a filter, looked up by bare lower-cased name.
					int found = 0;
					for (String cname : info.compositeColumns) {
						if (this.columnFilters.containsKey(cname.toLowerCase())) {
							found++;
						}
					}
					if (found < info.compositeColumns.length) {
						// buildWhereClause runs before restrictNode, so it still reads the terms
						// that restrictNode then strips, leaving only equalities on columns
						// outside the composite set.
						this.buildWhereClause(select, info);
						this.restrictNode(info.compositeColumns, select);
						filtered.add(info);
					}
					continue;
				}

				// CRITERIA and CONNECTION_PROPERTY criteria are all kept; NONE is dropped.
				if (type != CriteriaType.NONE) {
					this.buildWhereClause(select, info);
					filtered.add(info);
				}
			}
		}
		return filtered;
	}

	/**
	 * Gathers criteria for each non-derived joined table, keyed by alias, then lets
	 * NestedQueryExpander replace those joins. collectFilter reruns on the whole select for each
	 * join and adds to the same columnFilters; a later join with the same alias replaces the
	 * earlier list.
	 */
	public void applyNestedCriteria(SelectNode select) throws CommandException {
		ArrayList<CriteriaInfo> criteriaList;
		String alias;
		Hashtable<String, ArrayList<CriteriaInfo>> nested = new Hashtable<String, ArrayList<CriteriaInfo>>();

		for (Join join : select.getJoins()) {
			TableName table = join.getTable();
			if (!table.isDerived()) {
				alias = table.getAlias();
				criteriaList = this.collectCriteria(select, table.getCatalog(), table.getSchema(), table.getName(),
						alias);
				if (criteriaList != null && criteriaList.size() > 0) {
					nested.put(alias, criteriaList);
				}
			}
		}
		new NestedQueryExpander(this.context, nested).apply(select);
	}

	/**
	 * Renders the parts of expr that compare a listed column with a parameter or value list,
	 * keeping the AND structure. With columns {region}, WHERE region = 'EU' AND status = 'X' gives
	 * region = 'EU'. Columns are matched ignoring case and renamed through placeHolders; any other
	 * expression gives an empty string.
	 */
	private String buildCondition(Expression expr, String[] columns, HashMap<String, String> placeHolders) {
		StringBuilder where = new StringBuilder();
		String left;
		String right;

		if ((expr instanceof AndCondition) && (((AndCondition) expr).getOperator() == LogicalOperator.And)) {
			AndCondition and = (AndCondition) expr;
			left = this.buildCondition(and.getLeft(), columns, placeHolders);
			right = this.buildCondition(and.getRight(), columns, placeHolders);
			if (!PlatformUtil.isBlank(left) && !PlatformUtil.isBlank(right)) {
				where.append("(").append(left).append(" ").append(and.getOperator()).append(" ").append(right)
						.append(")");
			} else if (!PlatformUtil.isBlank(left)) {
				where.append(left);
			} else {
				where.append(right);
			}
		} else if (expr instanceof EqualsCondition) {
			EqualsCondition eq = (EqualsCondition) expr;

			for (String column : columns) {
				if ((eq.getLeft() instanceof ColumnRef)
						&& PlatformUtil.equalsIgnoreCase(((ColumnRef) eq.getLeft()).getColumn(), column)) {
					if ((eq.getRight() instanceof ParamRef)) {
						where.append(this.lookupAlias(((ColumnRef) eq.getLeft()).getColumn(), placeHolders)).append(" ")
								.append(eq.getOperatorSymbol()).append(" ").append(this.buildValueList(eq));
					} else if ((eq.getRight() instanceof ValueList)) {
						where.append(this.lookupAlias(((ColumnRef) eq.getLeft()).getColumn(), placeHolders)).append(" ")
								.append(eq.getOperatorSymbol()).append(" (").append(this.buildValueList(eq))
								.append(")");
					}
				} else if ((eq.getRight() instanceof ColumnRef)
						&& PlatformUtil.equalsIgnoreCase(((ColumnRef) eq.getRight()).getColumn(), column)) {
					if ((eq.getLeft() instanceof ParamRef)) {
						where.append(this.buildValueList(eq)).append(" ").append(eq.getOperatorSymbol()).append(" ")
								.append(this.lookupAlias(((ColumnRef) eq.getRight()).getColumn(), placeHolders));
					} else if ((eq.getLeft() instanceof ValueList)) {
						where.append("(").append(this.buildValueList(eq)).append(") ").append(eq.getOperatorSymbol())
								.append(" ")
								.append(this.lookupAlias(((ColumnRef) eq.getRight()).getColumn(), placeHolders));
					}
				}
			}
		}
		return where.toString();
	}

	/**
	 * Takes a parameter from the right side first, then from the left, and otherwise joins the
	 * right side's value list with commas. Each value goes through quoteLiteral, giving text such
	 * as 'a','b'.
	 */
	private String buildValueList(EqualsCondition eq) {
		StringBuilder list = new StringBuilder();

		if ((eq.getRight() instanceof ParamRef)) {
			list.append(quoteLiteral(((ParamRef) eq.getRight()).getValue()));
		} else if ((eq.getLeft() instanceof ParamRef)) {
			list.append(quoteLiteral(((ParamRef) eq.getLeft()).getValue()));
		} else if ((eq.getRight() instanceof ValueList)) {
			for (Expression val : ((ValueList) eq.getRight()).getValues()) {
				if (list.length() > 0) {
					list.append(",");
				}
				list.append(quoteLiteral(val.getTypedValue().asString("")));
			}
		}
		return list.toString();
	}

	/**
	 * Wraps the text in single quotes and doubles any quote inside it, so it's becomes 'it''s'.
	 */
	private static String quoteLiteral(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	/**
	 * Builds a TableName from the parts and renders it through renderTable.
	 */
	public static String renderReference(String catalog, String schema, String name, String alias)
			throws CommandException {
		TableName table = new TableName(catalog, schema, name, alias);
		return CriteriaResolver.renderTable(table);
	}

	public static String buildSqlForValue(TableName table, String qualifiedColumn) throws CommandException {
		String[] columns = new String[] { qualifiedColumn };
		return CriteriaResolver.buildSqlForValues(table, columns);
	}

	/**
	 * Formats the columns, each qualified by table, as one expression list. Any formatter failure
	 * is rethrown as a CommandException that keeps the cause.
	 */
	public static String buildSqlForValues(TableName table, String[] qualifiedColumns) throws CommandException {
		try {
			ExpressionList elist = new ExpressionList();

			for (String name : qualifiedColumns) {
				elist.add(new ColumnRef(table, name));
			}
			return SqlFormatter.getInstance().format(elist);
		} catch (Exception e) {
			throw new CommandException("", PlatformUtil.exceptionMessage(e), e);
		}
	}

	public static String renderTable(TableName table) throws CommandException {
		try {
			return SqlFormatter.getInstance().formatTable(table);
		} catch (Exception e) {
			throw new CommandException("", PlatformUtil.exceptionMessage(e), e);
		}
	}

	/**
	 * Keys of placeHolders are looked up lower-cased. A column without an entry is returned
	 * unchanged, and so is every column when the map is null or empty.
	 */
	private String lookupAlias(String column, HashMap<String, String> placeHolders) {
		if (placeHolders == null || placeHolders.size() == 0) {
			return column;
		}
		return placeHolders.containsKey(column.toLowerCase()) ? placeHolders.get(column.toLowerCase()) : column;
	}

	/**
	 * Records column-to-value comparisons using EQUAL or IN into columnFilters, looking through
	 * NOT, so NOT (a = 1) also marks a. Only sides that have a typed value are recorded, and a
	 * later filter with the same key replaces an earlier one. Every path returns false.
	 */
	public boolean collectFilter(Expression node, String alias) {
		if (node instanceof AndCondition) {
			AndCondition cond = (AndCondition) node;
			if (!this.skipOrBranches || (cond.getOperator() == LogicalOperator.And)) {
				this.collectFilter(cond.getLeft(), alias);
				this.collectFilter(cond.getRight(), alias);
			}
		} else {
			if (node instanceof NotCondition) {
				return this.collectFilter(((NotCondition) node).getInner(), alias);
			}
			if ((node instanceof EqualsCondition)) {
				EqualsCondition equals = (EqualsCondition) node;
				Operator operator = equals.getOperator();

				if (this.isEqualityOperator(operator)) {
					ColumnRef columnRef = null;
					Expression right = null;
					// The column may be on either side; when both sides are columns, the left one
					// is used.
					if ((equals.getLeft() instanceof ColumnRef)) {
						columnRef = (ColumnRef) equals.getLeft();
						right = equals.getRight();
					} else if ((equals.getRight() instanceof ColumnRef)) {
						columnRef = (ColumnRef) equals.getRight();
						right = equals.getLeft();
					}
					if (columnRef != null && right != null && right.getTypedValue() != null) {
						TableName table = columnRef.getTableName();
						CriteriaFilter filter = new CriteriaFilter();
						filter.setColumn(columnRef.getColumn());
						filter.setValue(right.getTypedValue().asString(null));
						filter.setTable(table);
						filter.setOperator(operator);

						if (table != null) {
							// The key alias is chosen in order: the table's alias, then its
							// name, then the alias passed in.
							String tableAlias = PlatformUtil.defaultIfNull(table.getAlias(), table.getName());
							tableAlias = PlatformUtil.defaultIfNull(tableAlias, alias);
							this.columnFilters.put(this.qualifyName(tableAlias, filter.getColumn()), filter);
						} else {
							// A column without a table is keyed by its bare lower-cased name, the
							// form hasFilter falls back to.
							this.columnFilters.put(filter.getColumn().toLowerCase(), filter);
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * IN counts as equality, so a IN (1, 2) also marks a as filtered.
	 */
	public boolean isEqualityOperator(Operator operator) {
		return (operator == Operator.EQUAL) || (operator == Operator.IN);
	}

	protected String qualifyName(String tableAlias, String column) {
		column = PlatformUtil.defaultIfNull(column, "");
		// Without an alias the key is just the quoted column; otherwise it is quoted
		// "alias.column". Keys are lower-cased, as hasFilter looks them up.
		return PlatformUtil.quote((PlatformUtil.isBlank(tableAlias) ? column : tableAlias + "." + column).toLowerCase());
	}

	/**
	 * Tries the qualified key first, then the bare column key. A filter that carries a table
	 * counts only when that table's alias equals tableAlias ignoring case; a filter without a
	 * table always counts.
	 */
	protected boolean hasFilter(String tableAlias, String column) {
		column = PlatformUtil.defaultIfNull(column, "").toLowerCase();
		CriteriaFilter filter = this.columnFilters.get(this.qualifyName(tableAlias, column));
		if (filter == null) {
			filter = this.columnFilters.get(column);
		}
		if (filter == null) {
			return false;
		}
		if (filter.getTable() != null) {
			return PlatformUtil.equalsIgnoreCase(filter.getTable().getAlias(), tableAlias);
		}
		return true;
	}

	/**
	 * catalog, schema and alias are not passed on; the lookup goes by table name alone.
	 */
	public ArrayList<CriteriaInfo> findCriteriaFor(String catalog, String schema, String table, String alias)
			throws CommandException {
		return this.lookupCriteria(table, alias);
	}

	public ArrayList<CriteriaInfo> lookupCriteria(String table, String alias) throws CommandException {
		return this.loadCriteria(table);
	}

	/**
	 * Returns null, which collectCriteria treats as no criteria for the table.
	 */
	public ArrayList<CriteriaInfo> loadCriteria(String table) throws CommandException {
		return null;
	}

	/**
	 * The first match wins, in this order: composite columns, a WHERE clause without a subquery
	 * table, a connection property that resolves to non-blank text, fixed values, and finally a
	 * subquery column. So a criterion with whereClause set and subqueryTable blank is CRITERIA
	 * even if it also has values.
	 */
	private static CriteriaType classifyCriteria(CriteriaInfo info, SelectStatement statement) {
		if ((info.compositeColumns != null && info.compositeColumns.length > 0)) {
			return CriteriaType.COMPOSITE_IN;
		}
		if (!PlatformUtil.isBlank(info.whereClause) && PlatformUtil.isBlank(info.subqueryTable)) {
			return CriteriaType.CRITERIA;
		}
		if (info.connectionProperty != null && !PlatformUtil.isBlank(statement.resolveProperty(info.connectionProperty))) {
			return CriteriaType.CONNECTION_PROPERTY;
		}
		if (info.values != null && info.values.length > 0) {
			return CriteriaType.LIST_OF_VALUES;
		}
		if (!PlatformUtil.isBlank(info.subqueryColumn)) {
			return CriteriaType.SUBQUERY;
		}
		return CriteriaType.NONE;
	}

	/**
	 * First counts criteria whose column is already filtered, then adds unfiltered ones until the
	 * count reaches the limit. With the default limit 1 and two criteria, one of them on a
	 * filtered column, count starts at 1 and nothing is returned; with none filtered, only the
	 * first is kept. Criteria on filtered columns are never returned.
	 */
	private ArrayList<CriteriaInfo> selectLimited(String table, String alias, ArrayList<CriteriaInfo> criteriaList) {
		ArrayList<CriteriaInfo> filtered = new ArrayList<CriteriaInfo>();
		int count = 0;
		int limit = this.valueLimits.containsKey(table.toLowerCase()) ? this.valueLimits.get(table.toLowerCase())
				: 1;

		for (CriteriaInfo info : criteriaList) {
			if (this.hasFilter(alias, info.column)) {
				count++;
			}
		}

		for (CriteriaInfo info : criteriaList) {
			if (!this.hasFilter(alias, info.column)) {
				if (count < limit) {
					filtered.add(info);
					count++;
				}
			}
		}
		return filtered;
	}

	/**
	 * Walks up the scope chain to the first FromScope. It then gathers column metadata, keyed by
	 * table name, for each table named in the query's SQL, using a new FromScope; any exception
	 * while gathering is dropped and the rewrite goes on with what was gathered.
	 * NestedQueryRewriter runs even when no FromScope is found.
	 */
	public static void applyDataFilters(SelectStatement context, ParsedStatement query) throws Exception {
		Scope scope = context.getScope();
		FromScope fromScope;
		ColumnMeta[] columns;
		Hashtable<String, ColumnMetaList> fromInfo = new Hashtable<String, ColumnMetaList>();

		while (scope != null) {
			if (scope instanceof FromScope) {
				try {
					fromScope = new FromScope(context, null);
					for (TableName table : TableExtractor.extract(query.getSql())) {
						columns = fromScope.lookupColumns(table.getCatalog(), table.getSchema(), table.getName(),
								null);
						if (columns != null) {
							fromInfo.put(table.getName(), new ColumnMetaList(columns));
						}
					}
				} catch (Exception e) {
				}
				break;
			}
			scope = scope.getParent();
		}
		(new NestedQueryRewriter(context, fromInfo)).rewrite(query);
	}

	/**
	 * Records every SelectNode the visit reaches, in visit order; getSelects runs the visit and
	 * returns the list.
	 */
	class SelectCollector extends NodeVisitor {
		private final ArrayList<SelectNode> selects = new ArrayList<SelectNode>();
		private final ParsedStatement query;

		public SelectCollector(ParsedStatement query) {
			this.query = query;
		}

		@Override
		protected boolean visitNode(SqlNode node) throws Exception {
			if (node instanceof SelectNode) {
				this.selects.add((SelectNode) node);
			}
			return super.visitNode(node);
		}

		public ArrayList<SelectNode> getSelects() throws CommandException {
			try {
				this.visit(this.query);
			} catch (Exception e) {
				// Visitor failures surface as a CommandException that carries only the message.
				throw new CommandException("", PlatformUtil.exceptionMessage(e));
			}
			return this.selects;
		}
	}

	/**
	 * Walks one select and adds the criterion's predicate to the first condition whose visited
	 * tables include the target table and alias.
	 */
	class CriteriaApplier extends NodeVisitor {
		private final String table;
		private final String schema;
		private final String catalog;
		private final SelectStatement context;
		private final String alias;
		private final CriteriaInfo criteria;
		private boolean applied;
		/**
		 * Set when a derived table is visited; it makes the next visitNode call return false
		 * without visiting that node.
		 */
		private boolean skipNext = false;
		/**
		 * Base tables seen since the current node's visit began; hasMatchingTable checks them.
		 */
		private ArrayList<TableName> visitedTables = new ArrayList<TableName>();
		/**
		 * Subquery nodes created by this applier's own predicates, skipped on later visits so the
		 * criterion is not applied inside them again.
		 */
		private final ArrayList<SqlNode> handledNodes = new ArrayList<SqlNode>();

		public CriteriaApplier(SelectStatement context, String catalog, String schema, String table, String alias,
				CriteriaInfo criteria) {
			this.context = context;
			this.table = table;
			this.schema = schema;
			this.catalog = catalog;
			this.alias = alias;
			this.criteria = criteria;
		}

		/**
		 * Starts the walk through this class's visitNode, so skipNext and handledNodes also apply
		 * to the root.
		 */
		public void apply(SqlNode node) throws CommandException {
			try {
				this.visitNode(node);
			} catch (Exception e) {
				throw new CommandException("", PlatformUtil.exceptionMessage(e));
			}
		}

		@Override
		protected boolean visitNode(SqlNode node) throws Exception {
			if (this.skipNext) {
				this.skipNext = false;
				return false;
			}
			// Each visited node starts with no tables and nothing applied, so it gets at most one
			// predicate, and only for tables seen within it.
			this.applied = false;
			this.visitedTables = new ArrayList<TableName>();
			if (this.handledNodes.contains(node)) {
				return false;
			}
			return super.visitNode(node);
		}

		@Override
		protected TableName visitTable(TableName table) throws Exception {
			// Derived tables are not recorded, and they arm skipNext.
			this.skipNext = table.isDerived();
			if (!this.skipNext) {
				this.visitedTables.add(table);
			}
			return super.visitTable(table);
		}

		@Override
		protected Condition visitCondition(Condition condition) throws Exception {
			// Adds the predicate once per node, at the first condition seen while this.kind is
			// CRITERIA and after a matching table has been visited. An absent condition is
			// replaced by the predicate; an existing one is ANDed with it.
			if (this.kind == ExprKind.CRITERIA && !this.applied && this.hasMatchingTable()) {
				this.applied = true;
				Condition criteriaPredicate = this.buildCriteriaPredicate();

				if (criteriaPredicate instanceof SubqueryCondition) {
					this.handledNodes.add(((SubqueryCondition) criteriaPredicate).getNode());
				}
				condition = condition == null ? criteriaPredicate : new AndCondition(condition, LogicalOperator.And,
						criteriaPredicate);
			}
			return super.visitCondition(condition);
		}

		/**
		 * True when any visited table matches both the target name and the target alias, ignoring
		 * case.
		 */
		private boolean hasMatchingTable() {
			boolean result = false;

			for (TableName table : this.visitedTables) {
				result |= PlatformUtil.equalsIgnoreCase(table.getName(), this.table)
						&& PlatformUtil.equalsIgnoreCase(table.getAlias(), this.alias);
			}
			return result;
		}

		/**
		 * Builds a throwaway SELECT * FROM the target table that carries the criterion, and
		 * returns its WHERE condition. For SUBQUERY, with column customer_id, subqueryTable
		 * customers and subqueryColumn id, the text takes the shape SELECT * FROM table WHERE
		 * customer_id IN ( SELECT customers.id FROM customers whereClause).
		 */
		private Condition buildCriteriaPredicate() throws Exception {
			ParsedStatement parsed;
			TableName table = new TableName(this.catalog, this.schema, this.table, this.alias);
			String sql = CriteriaResolver.renderTable(table);

			if (this.criteria.type == CriteriaType.CRITERIA) {
				parsed = ParsedStatement
						.parse("SELECT * FROM " + sql + " " + PlatformUtil.defaultIfNull(this.criteria.whereClause, ""));
			} else if (this.criteria.type == CriteriaType.CONNECTION_PROPERTY) {
				parsed = ParsedStatement.parse("SELECT * FROM " + sql);
				// The column is compared, as a string parameter, with the property value resolved
				// at this point.
				EqualsCondition filter = new EqualsCondition(new ColumnRef(table, this.criteria.column),
						Operator.EQUAL,
						new ParamRef(new TypedValue(ValueType.STRING, this.context.resolveProperty(this.criteria.connectionProperty))));
				parsed.getSelect().setWhere(filter);
			} else if (this.criteria.type == CriteriaType.LIST_OF_VALUES) {
				// Each fixed value becomes a string parameter in an IN list.
				ExpressionList<Expression> list = new ExpressionList<Expression>();
				for (int index = 0; index < this.criteria.values.length; index++) {
					list.add(new ParamRef(ValueType.STRING, this.criteria.values[index]));
				}
				parsed = ParsedStatement.parse("SELECT * FROM " + sql);
				EqualsCondition filter = new EqualsCondition(new ColumnRef(table, this.criteria.column),
						Operator.IN, new ValueList(list.toArray(new Expression[0])));
				parsed.getSelect().setWhere(filter);
			} else if (this.criteria.type == CriteriaType.SUBQUERY) {
				// The subquery table takes the target's catalog and schema.
				TableName subTable = new TableName(this.catalog, this.schema, this.criteria.subqueryTable);
				parsed = ParsedStatement.parse("SELECT * FROM " + sql + " WHERE "
						+ CriteriaResolver.buildSqlForValue(table, this.criteria.column) + " IN ( SELECT "
						+ CriteriaResolver.buildSqlForValue(subTable, this.criteria.subqueryColumn) + " FROM "
						+ CriteriaResolver.renderTable(subTable) + " "
						+ PlatformUtil.defaultIfNull(this.criteria.whereClause, "") + ")");
			} else if (this.criteria.type == CriteriaType.COMPOSITE_IN) {
				// compositeColumns and subqueryColumns are matched by position in the tuple IN.
				TableName subTable = new TableName(this.catalog, this.schema, this.criteria.subqueryTable);
				parsed = ParsedStatement
						.parse("SELECT * FROM " + sql + " WHERE ("
								+ CriteriaResolver.buildSqlForValues(table, this.criteria.compositeColumns)
								+ ") IN ( SELECT "
								+ CriteriaResolver.buildSqlForValues(subTable, this.criteria.subqueryColumns) + " FROM "
								+ CriteriaResolver.renderTable(subTable) + " "
								+ PlatformUtil.defaultIfNull(this.criteria.whereClause, "") + ")");
			} else {
				// NONE produces no predicate.
				return null;
			}
			// The parsed statement goes through alias resolution, then the select rewriter, then
			// data filters, before its WHERE is taken.
			parsed.apply(RewriteRules.of(new String[] { "ResolveTableAlias" }), new ResolveTableAliasRule(this.context));
			new SelectRewriter(this.context).rewrite(parsed);
			CriteriaResolver.applyDataFilters(this.context, parsed);
			return parsed.getSelect().getWhere();
		}
	}

	/**
	 * Replaces each table whose alias has collected criteria with a nested SELECT over that table
	 * that carries those criteria; other tables pass through.
	 */
	class NestedQueryExpander extends NodeVisitor {
		private final SelectStatement context;
		private final Hashtable<String, ArrayList<CriteriaInfo>> nestedCriteria;

		public NestedQueryExpander(SelectStatement context, Hashtable<String, ArrayList<CriteriaInfo>> nestedCriteria) {
			this.context = context;
			this.nestedCriteria = nestedCriteria;
		}

		public void apply(SqlNode node) throws CommandException {
			try {
				super.visitNode(node);
			} catch (Exception e) {
				throw new CommandException("", PlatformUtil.exceptionMessage(e));
			}
		}

		@Override
		protected TableName visitTable(TableName table) throws Exception {
			ParsedStatement query;
			SelectNode node;
			ArrayList<CriteriaInfo> criteriaList;

			if (table == null) {
				return table;
			}
			// Derived, wildcard, function and subquery tables are handed to the base visitor
			// first, so their contents are walked as well.
			if (table.isDerived() || table.isWildcard() || table.isFunction() || table.getSubquery() != null) {
				table = super.visitTable(table);
			}
			// Matching goes by alias only, the key applyNestedCriteria used.
			if (this.nestedCriteria.containsKey(table.getAlias())) {
				criteriaList = this.nestedCriteria.get(table.getAlias());
				query = ParsedStatement.parse("SELECT * FROM " + CriteriaResolver.renderReference(table.getCatalog(),
						table.getSchema(), table.getName(), table.getAlias()));
				// Asterisk expansion runs only when the feature is enabled; it counts as off when
				// unset.
				if (this.context.isEnabled(Feature.ExpandAsteriskColumn, false)) {
					query = StatementExpander.expand(query, (new AsteriskExpander()).build(this.context, query));
				}
				CriteriaResolver.applyDataFilters(this.context, query);
				node = query.getSelect();

				// Every criterion collected for the alias is applied to the nested select.
				for (CriteriaInfo criteria : criteriaList) {
					new CriteriaApplier(this.context, table.getCatalog(), table.getSchema(), table.getName(),
							table.getAlias(), criteria).apply(node);
				}
				// The replacement keeps the original alias, and every other part, so outer
				// column references still resolve.
				table = new TableName(table.getCatalog(), table.getSchema(), "NESTED_QUERY", table.getAlias(),
						table.getLeft(), table.getJoin(), node, table.getSubquery(), table.getFunction(),
						table.getServer());
			}
			return table;
		}
	}

	/**
	 * One criterion; which of its fields are set decides its CriteriaType in classifyCriteria.
	 */
	public class CriteriaInfo {

		/**
		 * Target column for CONNECTION_PROPERTY, LIST_OF_VALUES and SUBQUERY criteria, and the
		 * column selectLimited checks for an existing filter.
		 */
		public String column;

		/**
		 * Target columns of a COMPOSITE_IN criterion; a non-empty array makes the criterion
		 * COMPOSITE_IN whatever else is set.
		 */
		public String[] compositeColumns;

		/**
		 * Table read by SUBQUERY and COMPOSITE_IN predicates; when it is non-blank, a criterion
		 * with whereClause is not classed as CRITERIA.
		 */
		public String subqueryTable;

		public String subqueryColumn;

		/**
		 * Subquery columns paired by position with compositeColumns.
		 */
		public String[] subqueryColumns;

		public String connectionProperty;

		/**
		 * Text placed after the table: the whole filter for CRITERIA, and the subquery's tail for
		 * SUBQUERY and COMPOSITE_IN. buildWhereClause may replace it.
		 */
		public String whereClause;

		/**
		 * Fixed values for LIST_OF_VALUES, each passed as a string.
		 */
		public String[] values;

		public CriteriaType type;

		/**
		 * Empty by default, which makes buildWhereClause do nothing.
		 */
		public String[] filterColumns = new String[0];
		/**
		 * Lower-cased column names mapped to the names buildCondition writes instead.
		 */
		private HashMap<String, String> extras = new HashMap<String, String>();

		public CriteriaInfo(String column, String subqueryTable, String subqueryColumn) {
			this(column, subqueryTable, subqueryColumn, null, null);
		}

		/**
		 * parameters is stored as whereClause.
		 */
		public CriteriaInfo(String column, String subqueryTable, String subqueryColumn, String connectionProperty,
				String parameters) {
			this.column = column;
			this.subqueryTable = subqueryTable;
			this.subqueryColumn = subqueryColumn;
			this.connectionProperty = connectionProperty;
			this.whereClause = parameters;
		}

		public HashMap<String, String> getExtras() {
			return this.extras;
		}
	}
}
