/*
 * Lists six fixed views into a metadata row set: Users, Pages, Blogposts, Attachments, Comments
 * and Contributors. Each row carries the connection's schema and catalog. If MetadataFilter
 * rejects the row set, no rows are written.
 */
package TorviRio;

public class ViewMetadataProvider implements TableListProvider {
    @Override
    public String getKey() {
        // This provider returns no key.
        return null;
    }

    @Override
    public void listTables(final MetadataRowSet bulk) throws ProviderException {
        // The "connection" attribute must hold a DriverConnection even when the filter rejects,
        // because the catalog and schema are read before the filter check.
        final DriverConnection connection = (DriverConnection) bulk.getAttribute("connection");
        final String catalogName = connection.getCatalog();
        final String schemaName = connection.getSchema();

        // A rejected row set returns before any row is written.
        if (!MetadataFilter.accepts(bulk)) {
            return;
        }

        // Each view is one row: set its columns, then commitRow, which starts an empty row.
        bulk.setValue("TableName", "Users");
        bulk.setValue("TableType", "VIEW");
        bulk.setValue("Description", "Get information about a user identified.");
        // Every view except Contributors sets issearch right after its description.
        bulk.setValue("other:issearch", "true");
        // All six views share the same repeat element path.
        bulk.setValue("repeatelementxpath", "/json/results");
        // The cqltype value is what sets the search views apart from one another, beside name and
        // description.
        bulk.setValue("cqltype", "type=user");
        bulk.setValue("expansion", "user.status");
        // Every row takes the same schema and catalog, both read once from the connection.
        bulk.setValue("BaseSchemaName", schemaName);
        bulk.setValue("BaseCatalogName", catalogName);
        bulk.commitRow();

        // Pages, Blogposts, Attachments and Comments share the same expansion list and differ only
        // in name, description and cqltype.
        bulk.setValue("TableName", "Pages");
        bulk.setValue("TableType", "VIEW");
        bulk.setValue("Description", "Get information about a page within a space.");
        bulk.setValue("other:issearch", "true");
        bulk.setValue("repeatelementxpath", "/json/results");
        bulk.setValue("cqltype", "type=page");
        bulk.setValue("expansion", "content.space,content.history.lastUpdated,content.history.previousVersion");
        bulk.setValue("BaseSchemaName", schemaName);
        bulk.setValue("BaseCatalogName", catalogName);
        bulk.commitRow();

        bulk.setValue("TableName", "Blogposts");
        bulk.setValue("TableType", "VIEW");
        bulk.setValue("Description", "Get information about a blogpost within a space.");
        bulk.setValue("other:issearch", "true");
        bulk.setValue("repeatelementxpath", "/json/results");
        bulk.setValue("cqltype", "type=blogpost");
        bulk.setValue("expansion", "content.space,content.history.lastUpdated,content.history.previousVersion");
        bulk.setValue("BaseSchemaName", schemaName);
        bulk.setValue("BaseCatalogName", catalogName);
        bulk.commitRow();

        bulk.setValue("TableName", "Attachments");
        bulk.setValue("TableType", "VIEW");
        bulk.setValue("Description", "Get information about an attachment in a page or blogpost.");
        bulk.setValue("other:issearch", "true");
        bulk.setValue("repeatelementxpath", "/json/results");
        bulk.setValue("cqltype", "type=attachment");
        bulk.setValue("expansion", "content.space,content.history.lastUpdated,content.history.previousVersion");
        bulk.setValue("BaseSchemaName", schemaName);
        bulk.setValue("BaseCatalogName", catalogName);
        bulk.commitRow();

        bulk.setValue("TableName", "Comments");
        bulk.setValue("TableType", "VIEW");
        bulk.setValue("Description", "Get information about a comment on a page, blogpost or on an attachment.");
        bulk.setValue("other:issearch", "true");
        bulk.setValue("repeatelementxpath", "/json/results");
        bulk.setValue("cqltype", "type=comment");
        bulk.setValue("expansion", "content.space,content.history.lastUpdated,content.history.previousVersion");
        bulk.setValue("BaseSchemaName", schemaName);
        bulk.setValue("BaseCatalogName", catalogName);
        bulk.commitRow();

        // Contributors sets no cqltype. It adds a subrepeatelement path under each result, and its
        // expansion reaches down to the publisher users.
        bulk.setValue("TableName", "Contributors");
        bulk.setValue("TableType", "VIEW");
        bulk.setValue("Description", "Get information about the users who have contributed to the content.");
        bulk.setValue("repeatelementxpath", "/json/results");
        // Only this view sets subrepeatelement.
        bulk.setValue("subrepeatelement", "/content/history/contributors/publishers/users");
        bulk.setValue("expansion", "content.history.contributors.publishers.users");
        bulk.setValue("other:issearch", "true");
        bulk.setValue("BaseSchemaName", schemaName);
        bulk.setValue("BaseCatalogName", catalogName);
        bulk.commitRow();
    }
}
