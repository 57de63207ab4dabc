/*
 * Builds key-constraint metadata rows, one for each primary-key or foreign-key column, for the
 * tables of one schema or of all schemas. build picks the schema entries and takes the table names
 * from the filter or from each entry's reader. It then asks the reader for the primary and foreign
 * keys of each table and fills the rows through addPrimaryKeyRow and addForeignKeyRow. A reader
 * failure goes to the reporter when one is set and never stops the build; the failed step just
 * adds no rows.
 */
package TorviRio;

import java.util.ArrayList;

final class KeyConstraintsTable extends MetadataTable
{
	public KeyConstraintsTable(TableCollection tables, FieldDefinition[] columns) throws Exception 
    {
        super(tables, columns);
    }

	@Override
    public QueryResult build() throws Exception
    {
        ArrayList<MetadataRow> rows = new ArrayList<MetadataRow>();

        boolean hasSchema = true;
        if (PlatformUtil.isEmpty(schemaName)) hasSchema = false; 

        // A schema filter that names no known entry leaves this collection empty, so the result
        // has no rows rather than an error.
        TableCollection schemas = new TableCollection();
        if (hasSchema)
        {
            TableEntry e = tables.findEntry(schemaName);
            if (e != null) schemas.entries.add(e);
        }
        else
        {
        	// Without a schema filter, every entry of the shared collection is walked; this method
        	// only reads it.
        	schemas = tables;
        }

        boolean hasTable = true;
        if (PlatformUtil.isEmpty(tableName)) hasTable = false;

        ArrayList<String> tableNames = new ArrayList<String>();

        for (TableEntry entry : schemas.entries)
        {
            // The names are cleared for each entry, so one schema's tables are not queried again
            // for the next schema.
            tableNames.clear();
            if (hasTable)
            {
                // A named table is queried in every selected schema, without checking that it
                // exists there.
                tableNames.add(tableName);
            }
            else
            {
                TableInfo[] metas = null;
                try
                {                		
                    metas = entry.reader.listTables(null, null, null);
                }
                catch (Exception e)
                {
                    if (this.reporter != null)
                    {
                        this.reporter.report(0, verbose, PlatformUtil.stackTraceOf(e));
                    }
                }
                // If the listing throws or returns null, the whole schema is skipped.
                if (metas == null) continue;
            
                for (TableInfo meta : metas)
                {
                	tableNames.add(meta.getName());
                }
            }

            for (String table : tableNames)
            {
                // The empty default stays when the call throws, so a failing table gives no
                // primary-key rows; the same holds for foreign keys below.
                PrimaryKeyColumn[] primaryKeys = new PrimaryKeyColumn[0];
                try
                {                		
                	primaryKeys = entry.reader.primaryKeys(null, null, table);
                }
                catch (Exception e)
                {
                    if (this.reporter != null)
                    {
                        this.reporter.report(0, verbose, PlatformUtil.stackTraceOf(e));
                    }
                }
                for (PrimaryKeyColumn key: primaryKeys)
                {
                    MetadataRow r = RowFactory.create();
                    addPrimaryKeyRow(r, key, entry);

                    rows.add(r);
                }

                ForeignKeyColumn[] foreignKeys = new ForeignKeyColumn[0];
                try
                {                		
                	foreignKeys = entry.reader.foreignKeys(null, null, table, 2);
                }
                catch (Exception e)
                {
                    if (this.reporter != null)
                    {
                        this.reporter.report(0, verbose, PlatformUtil.stackTraceOf(e));
                    }
                }
                for (ForeignKeyColumn foreignKey: foreignKeys)
                {
                    MetadataRow r = RowFactory.create();
                    addForeignKeyRow(r, foreignKey, entry);
                    
                    rows.add(r);
                }
            }
        }

        // Rows are grouped by schema and then by table, with primary-key rows before foreign-key
        // rows.
        return new ListQueryResult(this, rows, cached);
    }
	
	private void addPrimaryKeyRow(MetadataRow row, PrimaryKeyColumn primaryKey, TableEntry entry) throws CommandException
    {
        row.setValue("CONSTRAINT_CATALOG", "def");
        row.setValue("CONSTRAINT_SCHEMA", entry.schema);
        // Every primary-key row is named PRIMARY and has all its referenced columns null;
        // ORDINAL_POSITION holds the key position as text.
        row.setValue("CONSTRAINT_NAME", "PRIMARY");
        row.setValue("TABLE_CATALOG", "def");
        row.setValue("TABLE_SCHEMA", entry.schema);
        row.setValue("TABLE_NAME", primaryKey.getTableName());
        row.setValue("COLUMN_NAME", primaryKey.getColumnName());
        row.setValue("ORDINAL_POSITION", primaryKey.getPosition() + "");
        row.setValue("POSITION_IN_UNIQUE_CONSTRAINT", null);
        row.setValue("REFERENCED_TABLE_SCHEMA", null);
        row.setValue("REFERENCED_TABLE_NAME", null);
        row.setValue("REFERENCED_COLUMN_NAME", null);
    }

    private void addForeignKeyRow(MetadataRow row, ForeignKeyColumn foreignKey, TableEntry entry) throws CommandException
    {
    	row.setValue("CONSTRAINT_CATALOG", "def");
        row.setValue("CONSTRAINT_SCHEMA", entry.schema);
        row.setValue("CONSTRAINT_NAME", foreignKey.getConstraintName());
        row.setValue("TABLE_CATALOG", "def");
        row.setValue("TABLE_SCHEMA", entry.schema);
        row.setValue("TABLE_NAME", foreignKey.getTableName());
        row.setValue("COLUMN_NAME", foreignKey.getColumnName());
        row.setValue("ORDINAL_POSITION", foreignKey.getPosition() + "");
        // A foreign key reuses its own position as the unique-constraint position; the
        // referenced schema is its own.
        row.setValue("POSITION_IN_UNIQUE_CONSTRAINT", foreignKey.getPosition() + "");
        row.setValue("REFERENCED_TABLE_SCHEMA", entry.schema);
        row.setValue("REFERENCED_TABLE_NAME", foreignKey.getReferencedTable());
        row.setValue("REFERENCED_COLUMN_NAME", foreignKey.getReferencedColumn());
    }
}
