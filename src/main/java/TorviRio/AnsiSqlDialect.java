/*
 * Turns SQL nodes into text for an ANSI-style dialect. It covers RENAME TABLE statements, column
 * definitions, PRIMARY KEY clauses and RENAME column clauses inside ALTER TABLE. Every identifier
 * goes through quoteIdentifier, which doubles any embedded double quote with escapeIdentifier and
 * then hands the result to the shared IdentifierQuoter. formatStatement and formatAlterAction
 * return null for any node or fragment other than the rename cases they build.
 */
package TorviRio;

import java.util.ArrayList;

public class AnsiSqlDialect extends SqlDialect {
	/**
	 * Static, so every instance and every getIdentifierQuoter call share this one quoter.
	 */
	private static IdentifierQuoter identifierQuoter = new IdentifierQuoter("\"%s\"", "?", false, true, false, false, false);

	@Override
	public String formatStatement(SqlNode sqlNode) throws Exception {
		if (sqlNode instanceof AlterTableStatement) {
			AlterTableAction tableAction = ((AlterTableStatement) sqlNode).getAction();

			if (tableAction instanceof RenameTableAction) {
				RenameTableAction renameTableAction = (RenameTableAction) tableAction;
				StringBuilder renameCommand = new StringBuilder();

				renameCommand.append("RENAME TABLE ");

				// With no table, the text goes straight from "RENAME TABLE " to " TO " and the new
				// name.
				if (sqlNode.getTable() != null) {
					renameCommand.append(this.formatTableName(sqlNode.getTable()));
				}

				renameCommand.append(" TO ");
				renameCommand.append(this.formatTableName(renameTableAction.getNewName()));

				return renameCommand.toString();
			}
		}

		return null;
	}

	@Override
	public String formatColumn(ColumnDefinition column) throws Exception {
		StringBuilder sb = new StringBuilder();

		sb.append(this.quoteIdentifier(column.name));
		sb.append(" ").append(TypeFormatter.format(column.dataType, column.length, column.scale));

		// A primary-key column always gets NOT NULL, even when nullable is true.
		if (!column.nullable||column.primaryKey) {
			sb.append(" NOT NULL");
		}

		if (column.unique) {
			sb.append(" UNIQUE");
		}

		// Only whether identity is non-empty matters; its value is never written out, just the
		// IDENTITY keyword.
		if (!PlatformUtil.isNullOrEmpty(column.identity)) {
			sb.append(" IDENTITY");
		}

		// The default value is appended as-is, with no quoting or escaping, so it must already be
		// SQL text such as a literal or expression.
		if (!PlatformUtil.isNullOrEmpty(column.defaultValue)) {
			sb.append(" DEFAULT ").append(column.defaultValue);
		}

		return sb.toString();
	}

	@Override
	public String formatPrimaryKey(ExpressionList<ColumnDefinition> primaryKey) throws Exception {
		StringBuilder pkList = new StringBuilder();

		// Only columns flagged primaryKey count, in list order. For example, columns id (pk), name
		// and code (pk) give PRIMARY KEY("id", "code").
		for (ColumnDefinition column : primaryKey) {
			if (column.primaryKey) {
				if (pkList.length() > 0) {
					pkList.append(", ");
				}

				pkList.append(this.quoteIdentifier(column.name));
			}
		}

		if (pkList.length() > 0) {
			pkList.insert(0, "PRIMARY KEY(");
			pkList.append(")");
			return pkList.toString();
		}

		// When no column is flagged, the base dialect decides the clause.
		return super.formatPrimaryKey(primaryKey);
	}

	@Override
	public String formatAlterAction(SqlFragment fragment) throws Exception {
		if (fragment instanceof AlterTableAction) {
			AlterTableAction action = (AlterTableAction)fragment;

			if (AlterActionType.RENAME_COLUMN == action.getActionType()) {
				StringBuilder renameCommand = new StringBuilder();

				// The result starts with a space, for example ` RENAME "a" TO "b"`.
				renameCommand.append(" RENAME ");
				// This cast assumes every RENAME_COLUMN action is a RenameColumnAction; any other
				// class would throw ClassCastException here.
				RenameColumnAction renameAction = (RenameColumnAction)fragment;
				renameCommand.append(this.quoteIdentifier(renameAction.getOldColumn().getName()));
				renameCommand.append(" TO ");
				renameCommand.append(this.quoteIdentifier(renameAction.getNewColumn().getName()));

				return renameCommand.toString();
			}
		}

		return null;
	}

	@Override
	public String escapeIdentifier(String name, String startQuote, String endQuote) {
		if (PlatformUtil.isNullOrEmpty(name))
			return name;

		// Escaping is skipped only when a quote is given as an empty string; a null quote falls
		// back to a double quote. For example, a"b with double quotes becomes a""b.
		if (((startQuote == null) || (0 != startQuote.length())) &&
				((endQuote == null) || (0 != endQuote.length()))) {
			if ((null == startQuote) || (null == endQuote)) {
				startQuote = "\"";
				endQuote = "\"";
			}

			char startQuoteChar = startQuote.charAt(0);
			char endQuoteChar = endQuote.charAt(0);

			StringBuilder sb = new StringBuilder();

			// double every closing quote character
			for (int index = 0; index < name.length(); index++) {
				char character = name.charAt(index);

				if (character == endQuoteChar) {
					sb.append(character);
				}

				sb.append(character);
			}

			return sb.toString();
		}

		return name;
	}

	@Override
	public IdentifierQuoter getIdentifierQuoter() {
		return this.identifierQuoter;
	}

	private String formatTableName(TableName tableName) {
		ArrayList fullyQualifiedTableName = new ArrayList();

		String[] names = tableName.getParts();

		for (int index = 0; index < names.length; index++) {
			if (names[index] != null) {
				String name = this.quoteIdentifier(names[index]);

				// The first three array slots are appended in order, and later slots are inserted
				// at index minus 3. So parts {s, t, u, x} give the order x, s, t, u, each quoted
				// and joined with NAME_SEPARATOR.
				if (index < 3)
					fullyQualifiedTableName.add(name);
				else
					fullyQualifiedTableName.add(index - 3, name);
			}
		}

		return PlatformUtil.join(SqlToken.NAME_SEPARATOR.text, fullyQualifiedTableName);
	}

	private String quoteIdentifier(String name) {
		// Escaping runs before quoting, so my"col has its quote doubled before the quoter wraps
		// it.
		return this.identifierQuoter.quote(this.escapeIdentifier(name,
				"\"",
				"\""));
	}
}
