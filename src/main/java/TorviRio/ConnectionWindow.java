/*
 * Opens a Swing window with a connection-string field and a Connect button. When Connect is
 * pressed, load opens a JDBC connection through DriverManager and walks its metadata catalog by
 * catalog, schema by schema and table by table. It returns a tree whose root node is the
 * connection string itself. The button handler puts that tree into the model, or shows the
 * exception's message in a dialog. The connection is closed before load returns, so the nodes hold
 * only names and types.
 */
package TorviRio;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The connection window: a connection string, Connect, and the catalogs, schemas, tables and views
 * of the connection as a tree.
 */
class ConnectionWindow {

	static void open() {
		// open returns at once; the window is built later, on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(DriverMetadata.getProductInfo("Product"));
			JTextField url = new JTextField(DriverMetadata.urlPrefix, 50);
			JButton connect = new JButton("Connect");
			DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode("Not connected"));
			JTree tree = new JTree(model);
			tree.setCellRenderer(new CatalogTreeCellRenderer());
			// The listener runs on the event thread, so the window stays blocked until the whole
			// connection and metadata walk in load returns.
			connect.addActionListener(e -> {
				try {
					model.setRoot(load(url.getText().trim()));
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(frame, "Error: " + ex.getMessage());
				}
			});
			JPanel top = new JPanel(new BorderLayout());
			top.add(url, BorderLayout.CENTER);
			top.add(connect, BorderLayout.EAST);
			frame.add(top, BorderLayout.NORTH);
			frame.add(new JScrollPane(tree), BorderLayout.CENTER);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.setSize(600, 500);
			frame.setVisible(true);
		});
	}

	static DefaultMutableTreeNode load(String connectionString) throws Exception {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(connectionString);
		try (Connection connection = DriverManager.getConnection(connectionString)) {
			DatabaseMetaData meta = connection.getMetaData();
			try (ResultSet catalogs = meta.getCatalogs()) {
				while (catalogs.next()) {
					String catalog = catalogs.getString("TABLE_CAT");
					DefaultMutableTreeNode catalogNode = new DefaultMutableTreeNode(new CatalogInfo(catalog));
					root.add(catalogNode);
					// Schemas are asked for by catalog name, so a schema appears under each
					// catalog that reports it.
					try (ResultSet schemas = meta.getSchemas(catalog, null)) {
						while (schemas.next()) {
							String schema = schemas.getString("TABLE_SCHEM");
							DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(new SchemaInfo(schema));
							catalogNode.add(schemaNode);
							try (ResultSet tables = meta.getTables(catalog, schema, null, null)) {
								while (tables.next()) {
									String name = tables.getString("TABLE_NAME");
									String type = tables.getString("TABLE_TYPE");
									// A row whose type is VIEW, in any letter case, becomes a
									// ViewInfo. Every other type, including null, becomes a
									// TableInfo that keeps the type.
									schemaNode.add(new DefaultMutableTreeNode("VIEW".equalsIgnoreCase(type) ? new ViewInfo(name) : new TableInfo(name, type)));
								}
							}
						}
					}
				}
			}
		}
		return root;
	}
}
