/*
 * Turns the column lists into one statement tree and formats it as SQL text. Every value becomes a
 * bound parameter: each builder appends a ColumnSpec named "_n" to params and refers to it as
 * "@_n", where n is the list size at that moment, so placeholders and values stay aligned. Nothing
 * here clears params, so calling execute again continues the numbering after the earlier entries.
 */
package TorviRio;

import java.util.ArrayList;

// Builds the SQL statement for a command from its "before" and "after" column values.
class SearchCriteria {
	public String catalog = "";
	public String schema = "";
	public String table = "";
	public ArrayList<ColumnSpec> before = new ArrayList<ColumnSpec>();
	public ArrayList<ColumnSpec> after = new ArrayList<ColumnSpec>();
	/**
	 * Output list of bound values, filled as a side effect of execute.
	 */
	public ArrayList<ColumnSpec> params = new ArrayList<ColumnSpec>();
	public boolean upsert = false;
	/**
	 * When this is set, the table name has three parts, and an empty catalog, schema or table is
	 * passed as null.
	 */
	public boolean qualified = false;
	
	public String execute() throws Exception {
		return this.execute(null);
	}
	
	public String execute(SqlFormatter formatter) throws Exception {
		if ((this.after.size() == 0) && (this.before.size() == 0)) {
			throw new Exception("Unable to execute command: either 'after' or 'before' must be present.");
		}

		SqlNode sqlNode;
		// With only "before" values this becomes a DELETE keyed on them; with only "after" values,
		// or with upsert set, the "after" columns are written without a WHERE clause; with both, an
		// UPDATE keyed on "before" sets the changed columns.
		if (this.after.size() == 0) {
			sqlNode = this.buildDelete();
		} else if ((this.upsert) || (this.before.size() == 0)) {
			sqlNode = this.buildInsert();
		} else {
			sqlNode = this.buildUpdate();
		}
		
		if (formatter == null)
			formatter = SqlFormatter.getDefault();
		
		return formatter.format(sqlNode);
	}

	private SqlNode buildUpdate() {
		ExpressionList list = new ExpressionList();
		for (ColumnSpec col : this.after) {
			String value = col.value;
			boolean unchanged = false;
			for (ColumnSpec beforeCol : this.before) {
				if (beforeCol.name.equals(col.name)) {
					if (java.util.Objects.equals(beforeCol.value, value))
						unchanged = true;
					break;
				}
			}
			
			if (!unchanged) {
				int i = this.params.size();
				list.add(new ColumnRef(SearchCriteria.unquote(col.name), new ParamRef("@_" + i)));
				this.params.add(new ColumnSpec("_" + i, SearchCriteria.unquote(col.value), col.type));
			}
		}

		TableName tableName;
		if (this.qualified)
			tableName = new TableName(!StringUtils.isNullOrEmpty(this.catalog) ? this.catalog : null, !StringUtils
					.isNullOrEmpty(this.schema) ? this.schema : null, !StringUtils
					.isNullOrEmpty(this.table) ? this.table : null);
		else {
			tableName = new TableName(this.table);
		}

		SelectStatement updateStmt = new SelectStatement(null);
		updateStmt.setTable(tableName);
		// The WHERE clause is built after the SET list, so its parameters are numbered after the
		// SET ones.
		updateStmt.setWhere(this.buildWhereClause());
		updateStmt.setColumns(list);

		return updateStmt;
	}

	private SqlNode buildInsert() {
		ExpressionList list = new ExpressionList();
		for (ColumnSpec col : this.after) {
			int i = this.params.size();
			list.add(new ColumnRef(SearchCriteria.unquote(col.name), new ParamRef("@_" + i)));
			this.params.add(new ColumnSpec("_" + i, SearchCriteria.unquote(col.value), col.type));
		}

		TableName tableName;
		if (this.qualified)
			tableName = new TableName(!StringUtils.isNullOrEmpty(this.catalog) ? this.catalog : null, !StringUtils
					.isNullOrEmpty(this.schema) ? this.schema : null, !StringUtils
					.isNullOrEmpty(this.table) ? this.table : null);
		else {
			tableName = new TableName(this.table);
		}
		SqlNode stmt;
		if (this.upsert) {
			stmt = new UpsertStatement(null);
		}
		else {
			stmt = new InsertStatement(null);
		}
		stmt.setTable(tableName);
		stmt.setColumns(list);

		return stmt;
	}

	/**
	 * Strips one pair of surrounding double quotes only when the text is longer than two
	 * characters, so "a" with its quotes becomes a, while two bare quote marks stay as they are.
	 */
	protected static String unquote(String val) {
		if ((val != null) && (val.length() > 2) && (val.startsWith("\"")) && (val.endsWith("\""))) {
			val = val.substring(1, val.length() - 1);
		}
		return val;
	}

	private SqlNode buildDelete() {
		DeleteStatement deleteStmt = new DeleteStatement(null);
		TableName tableName;
		if (this.qualified)
			tableName = new TableName(!StringUtils.isNullOrEmpty(this.catalog) ? this.catalog : null, !StringUtils
					.isNullOrEmpty(this.schema) ? this.schema : null, !StringUtils
					.isNullOrEmpty(this.table) ? this.table : null);
		else {
			tableName = new TableName(this.table);
		}
		
		deleteStmt.setTable(tableName);
		deleteStmt.setWhere(this.buildWhereClause());
		return deleteStmt;
	}

	/**
	 * Chains one equality per before column with AND, nesting to the left, so three columns give
	 * ((c0 AND c1) AND c2). execute only reaches the builders that call this with at least one
	 * before column, so the null starting value is never returned there.
	 */
	private Condition buildWhereClause() {
		Condition condition = null;
		for (ColumnSpec col : this.before) {
			int i = this.params.size();
			if (condition == null)
				condition = new EqualsCondition(new ColumnRef(SearchCriteria.unquote(col.name)), Operator.EQUAL, new ParamRef("@_" + i));
			else {
				condition = new AndCondition(condition, LogicalOperator.And, new EqualsCondition(new ColumnRef(SearchCriteria.unquote(col.name)), Operator.EQUAL, new ParamRef("@_" + i)));
			}
			this.params.add(new ColumnSpec("_" + i, SearchCriteria.unquote(col.value), col.type));
		}

		return condition;
	}
}
