package TorviRio;

import java.util.ArrayList;
import java.util.List;

import cdata.jdbc.confluence.ISchemaDefinition;

/**
 * The driver's schema, read from the scripts of SchemaRegistry: tables (scripts that are neither
 * internal nor hidden), views (ViewMetadataProvider's rows, whose columns come from the internal
 * scripts, cloud or server variant), procedures (.rsb scripts), columns and keys.
 */
public class ScriptSchema implements SchemaProvider {
	public static final String NAME = "Confluence";

	private final DriverConnection connection;
	private final ISchemaDefinition scripts;
	/**
	 * Loaded by viewRows on first use and kept for the life of this object.
	 */
	private List<MetadataRow> views;

	public ScriptSchema(DriverConnection connection) throws CommandException {
		this.connection = connection;
		this.scripts = SchemaRegistry.forConfluence();
	}

	/** ViewMetadataProvider's rows, each with its view's settings. */
	public synchronized List<MetadataRow> viewRows() throws CommandException {
		// This method is synchronized so concurrent first callers load the view rows only once.
		if (views == null) {
			MetadataRowSet bulk = new MetadataRowSet();
			bulk.setAttribute("connection", connection);
			new ViewMetadataProvider().listTables(bulk);
			views = bulk.getRows();
		}
		return views;
	}

	public MetadataRow viewRow(String name) throws CommandException {
		for (MetadataRow r : viewRows())
			if (r.get("TableName").equalsIgnoreCase(name))
				return r;
		return null;
	}

	private String text(String file) throws CommandException {
		try {
			return scripts.getSchema(file);
		} catch (Exception e) {
			throw new CommandException("500", StringUtils.exceptionMessage(e), e);
		}
	}

	/** The script of a table or view (its internal script), or of a procedure; null when there is none. */
	public TableScript script(String name, boolean procedure) throws CommandException {
		String file = name;
		if (!procedure && viewRow(name) != null) {
			// IsCloudInstance defaults to true.
			boolean cloud = StringUtils.toBoolean(connection.getSettings().get("IsCloudInstance"), true);
			// For example, Users on a server instance reads UsersSERVERINTERNAL.rsd, and every
			// view other than Users and Contributors reads CONTENTSINTERNAL.rsd.
			file = name.equalsIgnoreCase("Users") || name.equalsIgnoreCase("Contributors")
					? name + (cloud ? "CLOUD" : "SERVER") + "INTERNAL" : "CONTENTSINTERNAL";
		}
		String text = text(file + (procedure ? ".rsb" : ".rsd"));
		if (text == null)
			return null;
		TableScript s = new TableScript(name, text);
		// An internal script asked for by its own name gives null, but the same script reached
		// through a view is served.
		return s.is("other:isinternal") && file.equalsIgnoreCase(name) ? null : s;
	}

	public TableScript table(String name) throws CommandException {
		TableScript s = script(name, false);
		if (s == null)
			throw ErrorFactory.create("500", "Table not found: [{0}].", name);
		return s;
	}

	/** The names of the tables and views ([0] name, [1] TABLE or VIEW, [2] description). */
	public List<String[]> tables() throws CommandException {
		List<String[]> result = new ArrayList<String[]>();
		for (String file : scripts.listSchemas())
			if (file.endsWith(".RSD")) {
				TableScript s = new TableScript(file, text(file));
				if (!s.is("other:isinternal") && !s.is("other:ishidden"))
					result.add(new String[] { s.info.get("title"), "TABLE", StringUtils.orDefault(s.info.get("desc"), s.info.get("description")) });
			}
		for (MetadataRow r : viewRows())
			result.add(new String[] { r.get("TableName"), "VIEW", r.get("Description") });
		// Tables and views sort together by name, ignoring case.
		result.sort((a, b) -> a[0].compareToIgnoreCase(b[0]));
		return result;
	}

	/** The procedures: the .rsb scripts that are not hidden. */
	public List<TableScript> procedures() throws CommandException {
		List<TableScript> result = new ArrayList<TableScript>();
		for (String file : scripts.listSchemas())
			if (file.endsWith(".RSB")) {
				TableScript s = new TableScript(file, text(file));
				if (!s.is("other:ishidden"))
					result.add(new TableScript(s.info.get("title"), text(file)));
			}
		result.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
		return result;
	}

	@Override
	public TableInfo[] listTables(String catalog, String schema, String tableName) throws CommandException {
		List<TableInfo> result = new ArrayList<TableInfo>();
		for (String[] t : tables())
			result.add(new TableInfo(t[0], t[1]));
		return result.toArray(new TableInfo[0]);
	}

	@Override
	public PrimaryKeyColumn[] primaryKeys(String catalog, String schema, String tableName) throws CommandException {
		List<PrimaryKeyColumn> result = new ArrayList<PrimaryKeyColumn>();
		for (FieldDefinition f : table(tableName).tableColumns())
			if (StringUtils.toBoolean(f.getOption("key"), false))
				result.add(new PrimaryKeyColumn(tableName, f.getName(), result.size() + 1));
		return result.toArray(new PrimaryKeyColumn[0]);
	}

	/** The columns with references="Table.Column". */
	@Override
	public ForeignKeyColumn[] foreignKeys(String catalog, String schema, String tableName, int keyKind) throws CommandException {
		List<ForeignKeyColumn> result = new ArrayList<ForeignKeyColumn>();
		for (FieldDefinition f : table(tableName).tableColumns()) {
			// A missing option splits to one empty part and adds no key; only exactly one dot
			// counts, so "Spaces.Key" gives table Spaces and column Key.
			String[] ref = StringUtils.orDefault(f.getOption("references"), "").split("\\.");
			if (ref.length == 2)
				result.add(new ForeignKeyColumn(tableName, f.getName(), 1, ref[0], ref[1]));
		}
		return result.toArray(new ForeignKeyColumn[0]);
	}

	/** Signs in and asks the server for one space: a failure gives the server's error. */
	public void testConnection(DriverStatement statement) throws CommandException {
		ConfluenceConnector c = new ConfluenceConnector();
		c.initialize(new ServiceRequest(statement, this, "Spaces", table("Spaces").tableColumns(), null, java.util.Collections.<OrderByItem>emptyList(), new Settings()));
		HttpSettings http = new HttpSettings(c.settings, connection);
		// "type%3Dspace" is "type=space" URL-encoded, and limit=1 keeps the answer to one space.
		http.setUrl(c.apiBaseUrl + "search?cql=type%3Dspace&limit=1");
		c.checkResponse(new HttpExecutor().invoke(new HttpRequest(http), "get"));
	}
}
