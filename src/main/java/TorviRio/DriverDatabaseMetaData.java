/*
 * Answers JDBC metadata calls for the driver's single catalog and schema, both named
 * ScriptSchema.NAME. Table, column, key and procedure listings are read from the connection's
 * ScriptSchema and filtered with JDBC name patterns; each listing becomes a ListResult of Object[]
 * rows, wrapped as a ResultSet by the connection's ClassFactory through result or empty. Key
 * listings go through KeyConstraintsTable, whose rows are split into primary and foreign keys. The
 * remaining methods give fixed capability answers; the product name and version come from a
 * subclass, and the database major and minor versions are parsed from that version.
 */
package TorviRio;

import java.sql.Connection;
import java.sql.JDBCType;
import java.sql.Types;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Describes the driver and its SQL to tools; the product names and versions come from the
 * subclass. Tables, views, columns, keys and procedures come from the schema scripts.
 */
public abstract class DriverDatabaseMetaData implements DatabaseMetaData {
    /**
     * Source of the schema scripts, the class factory, the URL and the user; every result set is
     * created against it.
     */
    protected final DriverConnection connection;

    public DriverDatabaseMetaData(final DriverConnection connection) {
        this.connection = connection;
    }

    /**
     * A result with no columns and no rows, used where the driver has nothing to list; callers
     * cannot read any named column from it.
     */
    private ResultSet empty() throws SQLException {
        return connection.getClassFactory().createResultSet(new ListResult(new ColumnDef[0], null, new ArrayList<Object[]>()), connection);
    }

    /**
     * names, types and each row are matched by index, so a caller's three arrays must keep the
     * same length and order. Every column gets the same ColumnDef settings here; only the name and
     * the JDBC type differ.
     */
    private ResultSet result(final String[] names, final int[] types, final List<Object[]> rows) throws SQLException {
        final ColumnDef[] columns = new ColumnDef[names.length];
        for (int i = 0; i < names.length; i++)
            columns[i] = new ColumnDef(null, names[i], types[i], 2000, 0, true);
        return connection.getClassFactory().createResultSet(new ListResult(columns, null, rows), connection);
    }

    /** A JDBC name pattern (% and _) matched ignoring case; null matches all. */
    private static boolean matches(final String pattern, final String name) {
        // Example: "t_b%" matches "Table1": t, then any one character, then b, then anything.
        return pattern == null || QueryEvaluator.like(pattern, -1).matcher(name).matches();
    }

    /**
     * Short aliases that keep the type arrays below readable.
     */
    private static final int V = Types.VARCHAR, I = Types.INTEGER, S = Types.SMALLINT;

    @Override
    public ResultSet getTables(String catalog, String schemaPattern, String tablePattern, String[] types) throws SQLException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        try {
            // Each script table is a String[] with name at 0, type at 1 and remarks at 2. The
            // catalog argument is ignored, and the schema pattern is tested against the one schema
            // name, so a non-matching pattern yields no rows. The types filter compares with
            // equals: {"VIEW"} keeps a table whose type is VIEW, but {"view"} does not; a null
            // filter keeps every type.
            for (final String[] t : connection.getSchemaScripts().tables())
                if (matches(schemaPattern, ScriptSchema.NAME) && matches(tablePattern, t[0]) && (types == null || Arrays.asList(types).contains(t[1])))
                    rows.add(new Object[] { ScriptSchema.NAME, ScriptSchema.NAME, t[0], t[1], t[2], null, null, null, null, null });
        } catch (final CommandException e) {
            // CommandException from reading the scripts is converted, so callers see only
            // SQLException.
            throw DriverExceptions.toSQLException(e);
        }
        // Ten columns; the last six are always null here.
        return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "TABLE_TYPE", "REMARKS", "TYPE_CAT", "TYPE_SCHEM", "TYPE_NAME",
                "SELF_REFERENCING_COL_NAME", "REF_GENERATION" }, new int[] { V, V, V, V, V, V, V, V, V, V }, rows);
    }

    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tablePattern, String columnPattern) throws SQLException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        try {
            // Same catalog, schema and table filtering as getTables; each table's column list is
            // then fetched by name through ScriptSchema.table.
            for (final String[] t : connection.getSchemaScripts().tables()) {
                if (!matches(schemaPattern, ScriptSchema.NAME) || !matches(tablePattern, t[0]))
                    continue;
                // position counts every column in table order before the pattern test, so with
                // columns A, B, C and pattern C the one row carries ORDINAL_POSITION 3.
                int position = 0;
                // DATA_TYPE is the field's java.sql.Types code and TYPE_NAME its JDBCType name, so
                // Types.VARCHAR gives VARCHAR. Precision fills both COLUMN_SIZE and
                // CHAR_OCTET_LENGTH, DECIMAL_DIGITS 0 and radix 10 are fixed, every column is
                // reported nullable with IS_NULLABLE YES, and REMARKS is StringUtils.orDefault
                // over the desc and description options.
                for (final FieldDefinition f : connection.getSchemaScripts().table(t[0]).tableColumns())
                    if (++position > 0 && matches(columnPattern, f.getName()))
                        rows.add(new Object[] { ScriptSchema.NAME, ScriptSchema.NAME, t[0], f.getName(), f.getType(), JDBCType.valueOf(f.getType()).getName(),
                                f.getPrecision(), null, 0, 10, DatabaseMetaData.columnNullable, StringUtils.orDefault(f.getOption("desc"), f.getOption("description")),
                                null, null, null, f.getPrecision(), position, "YES", null, null, null, null, "NO", "NO" });
            }
        } catch (final CommandException e) {
            throw DriverExceptions.toSQLException(e);
        }
        // 24 names, 24 types and 24 values per row, in the column order the JDBC getColumns
        // contract lists.
        return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH",
                "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH",
                "ORDINAL_POSITION", "IS_NULLABLE", "SCOPE_CATALOG", "SCOPE_SCHEMA", "SCOPE_TABLE", "SOURCE_DATA_TYPE", "IS_AUTOINCREMENT", "IS_GENERATEDCOLUMN" },
                new int[] { V, V, V, V, I, V, I, I, I, I, I, V, V, I, I, I, I, V, V, V, V, S, V, V }, rows);
    }

    /** The key rows KeyConstraintsTable lists for a table: the primary key's, or the foreign keys'. */
    private List<MetadataRow> keys(final String table, final boolean primary) throws SQLException {
        final List<MetadataRow> rows = new ArrayList<MetadataRow>();
        try {
            // Wraps the whole script schema as one TableEntry under ScriptSchema.NAME, so
            // KeyConstraintsTable can read it like any table collection.
            final TableCollection tables = new TableCollection();
            tables.entries.add(new TableEntry(ScriptSchema.NAME, connection.getSchemaScripts()));
            // The requested column list; each FieldDefinition is named after itself. Values are
            // read back by index in this same order, so these names and the getObjectAt(i) reads
            // below must stay aligned.
            final String[] names = { "CONSTRAINT_CATALOG", "CONSTRAINT_SCHEMA", "CONSTRAINT_NAME", "TABLE_CATALOG", "TABLE_SCHEMA", "TABLE_NAME", "COLUMN_NAME",
                    "ORDINAL_POSITION", "POSITION_IN_UNIQUE_CONSTRAINT", "REFERENCED_TABLE_SCHEMA", "REFERENCED_TABLE_NAME", "REFERENCED_COLUMN_NAME" };
            final FieldDefinition[] columns = new FieldDefinition[names.length];
            for (int i = 0; i < names.length; i++)
                columns[i] = new FieldDefinition(names[i], names[i]);
            final KeyConstraintsTable keys = new KeyConstraintsTable(tables, columns);
            // Limits the listing to the one table asked for.
            keys.setTableName(table);
            final QueryResult r = keys.build();
            while (r.next()) {
                final MetadataRow row = new MetadataRow();
                for (int i = 0; i < names.length; i++)
                    row.setValue(names[i], (String) r.getObjectAt(i));
                // Rows are split by constraint name: with primary true only rows named PRIMARY are
                // kept, with false every other row is kept, and the callers treat those as foreign
                // keys.
                if ("PRIMARY".equals(row.get("CONSTRAINT_NAME")) == primary)
                    rows.add(row);
            }
        } catch (final Exception e) {
            // Any exception here is converted to SQLException, not only CommandException.
            throw DriverExceptions.toSQLException(e);
        }
        return rows;
    }

    @Override
    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        // Catalog and schema arguments are ignored; only the table name filters. KEY_SEQ is the
        // ORDINAL_POSITION text parsed to a short, so "2" gives 2, and PK_NAME is always PRIMARY.
        for (final MetadataRow k : keys(table, true))
            rows.add(new Object[] { ScriptSchema.NAME, k.get("TABLE_SCHEMA"), k.get("TABLE_NAME"), k.get("COLUMN_NAME"), Short.valueOf(k.get("ORDINAL_POSITION")), "PRIMARY" });
        return result(new String[] { "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "KEY_SEQ", "PK_NAME" }, new int[] { V, V, V, V, S, V }, rows);
    }

    @Override
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        // Each foreign-key row maps its referenced table and column to the PK side and its own
        // table and column to the FK side; both catalogs are ScriptSchema.NAME. Update and delete
        // rules are importedKeyNoAction, PK_NAME is null and the key is reported as not
        // deferrable. getExportedKeys does not invert this listing and returns empty().
        for (final MetadataRow k : keys(table, false))
            rows.add(new Object[] { ScriptSchema.NAME, k.get("REFERENCED_TABLE_SCHEMA"), k.get("REFERENCED_TABLE_NAME"), k.get("REFERENCED_COLUMN_NAME"),
                    ScriptSchema.NAME, k.get("TABLE_SCHEMA"), k.get("TABLE_NAME"), k.get("COLUMN_NAME"), Short.valueOf(k.get("ORDINAL_POSITION")),
                    (short) DatabaseMetaData.importedKeyNoAction, (short) DatabaseMetaData.importedKeyNoAction, k.get("CONSTRAINT_NAME"), null,
                    (short) DatabaseMetaData.importedKeyNotDeferrable });
        return result(new String[] { "PKTABLE_CAT", "PKTABLE_SCHEM", "PKTABLE_NAME", "PKCOLUMN_NAME", "FKTABLE_CAT", "FKTABLE_SCHEM", "FKTABLE_NAME",
                "FKCOLUMN_NAME", "KEY_SEQ", "UPDATE_RULE", "DELETE_RULE", "FK_NAME", "PK_NAME", "DEFERRABILITY" },
                new int[] { V, V, V, V, V, V, V, V, S, S, S, V, V, S }, rows);
    }

    @Override
    public ResultSet getProcedures(String catalog, String schemaPattern, String procedurePattern) throws SQLException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        try {
            // Each procedure is a TableScript. REMARKS is StringUtils.orDefault of its description
            // and desc entries, with the arguments in the opposite order from the column remarks.
            // The type is procedureResultUnknown and SPECIFIC_NAME repeats the name.
            for (final TableScript p : connection.getSchemaScripts().procedures())
                if (matches(schemaPattern, ScriptSchema.NAME) && matches(procedurePattern, p.name))
                    rows.add(new Object[] { ScriptSchema.NAME, ScriptSchema.NAME, p.name, null, null, null,
                            StringUtils.orDefault(p.info.get("description"), p.info.get("desc")), (short) DatabaseMetaData.procedureResultUnknown, p.name });
        } catch (final CommandException e) {
            throw DriverExceptions.toSQLException(e);
        }
        return result(new String[] { "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "RESERVED1", "RESERVED2", "RESERVED3", "REMARKS",
                "PROCEDURE_TYPE", "SPECIFIC_NAME" }, new int[] { V, V, V, V, V, V, V, S, V }, rows);
    }

    /** A procedure's inputs (IN) and outputs (result columns). */
    @Override
    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedurePattern, String columnPattern) throws SQLException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        try {
            for (final TableScript p : connection.getSchemaScripts().procedures()) {
                if (!matches(schemaPattern, ScriptSchema.NAME) || !matches(procedurePattern, p.name))
                    continue;
                int position = 0;
                for (final FieldDefinition f : p.columns) {
                    // A field is an IN parameter only when its #element option is exactly input;
                    // every other field is reported as a result column.
                    final boolean in = "input".equals(f.getOption("#element"));
                    // Counted before the pattern test, as in getColumns, so the ordinal stays the
                    // field's place in the procedure.
                    position++;
                    // The required option, read with StringUtils.toBoolean defaulting to false,
                    // sets NULLABLE to procedureNoNulls and IS_NULLABLE to NO; otherwise they are
                    // procedureNullable and YES. COLUMN_DEF is the default option, precision fills
                    // PRECISION, LENGTH and CHAR_OCTET_LENGTH, and scale 0 and radix 10 are fixed.
                    if (matches(columnPattern, f.getName()))
                        rows.add(new Object[] { ScriptSchema.NAME, ScriptSchema.NAME, p.name, f.getName(),
                                (short) (in ? DatabaseMetaData.procedureColumnIn : DatabaseMetaData.procedureColumnResult), f.getType(),
                                JDBCType.valueOf(f.getType()).getName(), f.getPrecision(), f.getPrecision(), (short) 0, (short) 10,
                                (short) (StringUtils.toBoolean(f.getOption("required"), false) ? DatabaseMetaData.procedureNoNulls : DatabaseMetaData.procedureNullable),
                                StringUtils.orDefault(f.getOption("desc"), f.getOption("description")), f.getOption("default"), null, null, f.getPrecision(),
                                position, StringUtils.toBoolean(f.getOption("required"), false) ? "NO" : "YES", p.name });
                }
            }
        } catch (final CommandException e) {
            throw DriverExceptions.toSQLException(e);
        }
        // Names, types and row values number 20 each, matched index for index.
        return result(new String[] { "PROCEDURE_CAT", "PROCEDURE_SCHEM", "PROCEDURE_NAME", "COLUMN_NAME", "COLUMN_TYPE", "DATA_TYPE", "TYPE_NAME",
                "PRECISION", "LENGTH", "SCALE", "RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "SQL_DATA_TYPE", "SQL_DATETIME_SUB", "CHAR_OCTET_LENGTH",
                "ORDINAL_POSITION", "IS_NULLABLE", "SPECIFIC_NAME" }, new int[] { V, V, V, V, S, I, V, I, I, S, S, S, V, V, I, I, I, I, V, V }, rows);
    }

    /**
     * A part of the dotted product version, 0 when it has none.
     */
    private int version(final int part) throws SQLException {
        // Example: product version 3.12.1 gives 3 for part 0 and 12 for part 1, while version 7
        // gives 0 for part 1. The version text comes from the subclass.
        final String[] parts = getDatabaseProductVersion().split("\\.");
        return part < parts.length ? Integer.parseInt(parts[part]) : 0;
    }

    @Override
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        return DriverExceptions.unwrap(this, iface);
    }

    @Override
    public boolean isWrapperFor(final Class<?> iface) {
        return iface.isInstance(this);
    }

    @Override public boolean allProceduresAreCallable() throws SQLException { return false; }
    @Override public boolean allTablesAreSelectable() throws SQLException { return true; }
    @Override public String getURL() throws SQLException { return connection.getUrl(); }
    /**
     * The connection's User property, found ignoring case or inside Other; null when unset.
     */
    @Override public String getUserName() throws SQLException { return connection.getProperty("User"); }
    /**
     * Mirrors the flag the caller set through DriverConnection.setReadOnly.
     */
    @Override public boolean isReadOnly() throws SQLException { return connection.isReadOnly(); }
    @Override public boolean nullsAreSortedHigh() throws SQLException { return false; }
    @Override public boolean nullsAreSortedLow() throws SQLException { return false; }
    @Override public boolean nullsAreSortedAtStart() throws SQLException { return false; }
    @Override public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
    /**
     * Driver name and product name are the same subclass-supplied text.
     */
    @Override public String getDriverName() throws SQLException { return getDatabaseProductName(); }
    @Override public boolean usesLocalFiles() throws SQLException { return false; }
    @Override public boolean usesLocalFilePerTable() throws SQLException { return false; }
    @Override public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
    @Override public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
    @Override public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
    /**
     * Identifiers, quoted or not, are reported as stored in mixed case, and they are quoted with a
     * double quote.
     */
    @Override public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
    @Override public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
    @Override public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
    @Override public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
    @Override public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
    @Override public String getIdentifierQuoteString() throws SQLException { return "\""; }
    /**
     * Empty strings advertise no extra keywords or functions and no search-string escape.
     */
    @Override public String getSQLKeywords() throws SQLException { return ""; }
    @Override public String getNumericFunctions() throws SQLException { return ""; }
    @Override public String getStringFunctions() throws SQLException { return ""; }
    @Override public String getSystemFunctions() throws SQLException { return ""; }
    @Override public String getTimeDateFunctions() throws SQLException { return ""; }
    @Override public String getSearchStringEscape() throws SQLException { return ""; }
    @Override public String getExtraNameCharacters() throws SQLException { return ""; }
    @Override public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
    @Override public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
    @Override public boolean supportsColumnAliasing() throws SQLException { return true; }
    @Override public boolean nullPlusNonNullIsNull() throws SQLException { return false; }
    @Override public boolean supportsConvert() throws SQLException { return false; }
    @Override public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
    @Override public boolean supportsTableCorrelationNames() throws SQLException { return true; }
    @Override public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
    @Override public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
    @Override public boolean supportsOrderByUnrelated() throws SQLException { return false; }
    @Override public boolean supportsGroupBy() throws SQLException { return false; }
    @Override public boolean supportsGroupByUnrelated() throws SQLException { return false; }
    @Override public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
    @Override public boolean supportsLikeEscapeClause() throws SQLException { return true; }
    @Override public boolean supportsMultipleResultSets() throws SQLException { return false; }
    @Override public boolean supportsMultipleTransactions() throws SQLException { return false; }
    @Override public boolean supportsNonNullableColumns() throws SQLException { return false; }
    @Override public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
    @Override public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
    @Override public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
    @Override public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
    @Override public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
    @Override public boolean supportsANSI92FullSQL() throws SQLException { return false; }
    @Override public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
    @Override public boolean supportsOuterJoins() throws SQLException { return true; }
    @Override public boolean supportsFullOuterJoins() throws SQLException { return false; }
    @Override public boolean supportsLimitedOuterJoins() throws SQLException { return true; }
    @Override public String getSchemaTerm() throws SQLException { return "schema"; }
    @Override public String getProcedureTerm() throws SQLException { return "procedure"; }
    @Override public String getCatalogTerm() throws SQLException { return "catalog"; }
    @Override public boolean isCatalogAtStart() throws SQLException { return true; }
    @Override public String getCatalogSeparator() throws SQLException { return "."; }
    @Override public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
    @Override public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
    @Override public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
    @Override public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
    @Override public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
    @Override public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
    @Override public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
    @Override public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
    @Override public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
    @Override public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
    @Override public boolean supportsPositionedDelete() throws SQLException { return false; }
    @Override public boolean supportsPositionedUpdate() throws SQLException { return false; }
    @Override public boolean supportsSelectForUpdate() throws SQLException { return false; }
    @Override public boolean supportsStoredProcedures() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInComparisons() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInExists() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInIns() throws SQLException { return true; }
    @Override public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
    @Override public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
    @Override public boolean supportsUnion() throws SQLException { return true; }
    @Override public boolean supportsUnionAll() throws SQLException { return true; }
    @Override public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
    @Override public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
    @Override public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
    @Override public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
    /**
     * Every maximum is 0, which JDBC reads as no limit or an unknown one.
     */
    @Override public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
    @Override public int getMaxCharLiteralLength() throws SQLException { return 0; }
    @Override public int getMaxColumnNameLength() throws SQLException { return 0; }
    @Override public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
    @Override public int getMaxColumnsInIndex() throws SQLException { return 0; }
    @Override public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
    @Override public int getMaxColumnsInSelect() throws SQLException { return 0; }
    @Override public int getMaxColumnsInTable() throws SQLException { return 0; }
    @Override public int getMaxConnections() throws SQLException { return 0; }
    @Override public int getMaxCursorNameLength() throws SQLException { return 0; }
    @Override public int getMaxIndexLength() throws SQLException { return 0; }
    @Override public int getMaxSchemaNameLength() throws SQLException { return 0; }
    @Override public int getMaxProcedureNameLength() throws SQLException { return 0; }
    @Override public int getMaxCatalogNameLength() throws SQLException { return 0; }
    @Override public int getMaxRowSize() throws SQLException { return 0; }
    @Override public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
    @Override public int getMaxStatementLength() throws SQLException { return 0; }
    @Override public int getMaxStatements() throws SQLException { return 0; }
    @Override public int getMaxTableNameLength() throws SQLException { return 0; }
    @Override public int getMaxTablesInSelect() throws SQLException { return 0; }
    @Override public int getMaxUserNameLength() throws SQLException { return 0; }
    /**
     * Transactions are reported as absent, matching DriverConnection: only TRANSACTION_NONE is
     * supported, commit does nothing, and rollback and savepoints throw.
     */
    @Override public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
    @Override public boolean supportsTransactions() throws SQLException { return false; }
    @Override public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_NONE; }
    @Override public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
    @Override public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
    @Override public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
    @Override public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
    /**
     * Delegates with null arguments, which returns the single schema row.
     */
    @Override public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
    @Override public ResultSet getCatalogs() throws SQLException {
        // One catalog row, the same ScriptSchema.NAME used as the schema.
        return result(new String[] { "TABLE_CAT" }, new int[] { V }, Collections.singletonList(new Object[] { ScriptSchema.NAME }));
    }
    @Override public ResultSet getTableTypes() throws SQLException {
        // TABLE and VIEW are the table types offered to tools.
        return result(new String[] { "TABLE_TYPE" }, new int[] { V }, Arrays.asList(new Object[] { "TABLE" }, new Object[] { "VIEW" }));
    }
    /**
     * These listings, through getIndexInfo, return empty(): no columns and no rows.
     */
    @Override public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { return empty(); }
    @Override public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return empty(); }
    @Override public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { return empty(); }
    @Override public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { return empty(); }
    @Override public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { return empty(); }
    @Override public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException { return empty(); }
    @Override public ResultSet getTypeInfo() throws SQLException { return empty(); }
    @Override public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException { return empty(); }
    /**
     * Only forward-only, read-only results are claimed, the defaults that DriverConnection's
     * statement factories pass.
     */
    @Override public boolean supportsResultSetType(int type) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY; }
    @Override public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
    @Override public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
    @Override public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
    @Override public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
    @Override public boolean updatesAreDetected(int type) throws SQLException { return false; }
    @Override public boolean deletesAreDetected(int type) throws SQLException { return false; }
    @Override public boolean insertsAreDetected(int type) throws SQLException { return false; }
    @Override public boolean supportsBatchUpdates() throws SQLException { return true; }
    @Override public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { return empty(); }
    @Override public Connection getConnection() throws SQLException { return connection; }
    @Override public boolean supportsSavepoints() throws SQLException { return false; }
    @Override public boolean supportsNamedParameters() throws SQLException { return true; }
    @Override public boolean supportsMultipleOpenResults() throws SQLException { return false; }
    @Override public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
    @Override public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { return empty(); }
    @Override public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { return empty(); }
    @Override public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { return empty(); }
    @Override public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    @Override public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    /**
     * Major and minor versions are the first two dotted parts of the product version, through
     * version.
     */
    @Override public int getDatabaseMajorVersion() throws SQLException { return version(0); }
    @Override public int getDatabaseMinorVersion() throws SQLException { return version(1); }
    /**
     * Reports JDBC 4.2.
     */
    @Override public int getJDBCMajorVersion() throws SQLException { return 4; }
    @Override public int getJDBCMinorVersion() throws SQLException { return 2; }
    @Override public int getSQLStateType() throws SQLException { return DatabaseMetaData.sqlStateSQL; }
    @Override public boolean locatorsUpdateCopy() throws SQLException { return false; }
    @Override public boolean supportsStatementPooling() throws SQLException { return false; }
    @Override public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
    /**
     * The catalog argument is ignored. A null pattern or one matching ScriptSchema.NAME gives one
     * row, and anything else gives none; the columns come in JDBC's order, TABLE_SCHEM then
     * TABLE_CATALOG.
     */
    @Override public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        final List<Object[]> rows = new ArrayList<Object[]>();
        if (matches(schemaPattern, ScriptSchema.NAME))
            rows.add(new Object[] { ScriptSchema.NAME, ScriptSchema.NAME });
        return result(new String[] { "TABLE_SCHEM", "TABLE_CATALOG" }, new int[] { V, V }, rows);
    }
    @Override public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
    @Override public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
    @Override public ResultSet getClientInfoProperties() throws SQLException { return empty(); }
    @Override public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { return empty(); }
    @Override public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { return empty(); }
    @Override public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { return empty(); }
    @Override public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
}
