/*
 * Tree cell renderer that picks an icon from the type of a node's user object. Catalog, schema,
 * table and view entries each get an image that is loaded from a classpath resource on first use
 * and then cached in a field. Text, colours and selection state come from the default renderer,
 * and nodes of any other type keep its icon.
 */
package TorviRio;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

class CatalogTreeCellRenderer 
	extends DefaultTreeCellRenderer
{
	private ImageIcon catalogIcon;
	private ImageIcon schemaIcon;
	private ImageIcon tableIcon;
	private ImageIcon viewIcon;
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
        // The base renderer runs first so that the label text and selection colours are set before
        // the icon is replaced.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus); 
        
        if (value instanceof DefaultMutableTreeNode)
        {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			if (node.getUserObject() instanceof CatalogInfo)
			{
				if (this.catalogIcon == null)
					this.catalogIcon = loadIcon("/resources/catalog.png");
				this.setIcon(this.catalogIcon);
			}
			else if (node.getUserObject() instanceof SchemaInfo)
			{
				if (this.schemaIcon == null)
					this.schemaIcon = loadIcon("/resources/schema.png");
				this.setIcon(this.schemaIcon);
			}
			else if (node.getUserObject() instanceof TableInfo)
			{
				if (this.tableIcon == null)
					this.tableIcon = loadIcon("/resources/table.png");
				if (this.viewIcon == null)
					this.viewIcon = loadIcon("/resources/view.png");
				// A table entry whose type equals "TABLE" in any letter case gets the table icon;
				// any other type gets the view icon.
				if (((TableInfo)node.getUserObject()).getType().equalsIgnoreCase("TABLE"))
					this.setIcon(this.tableIcon);
				else
					this.setIcon(this.viewIcon);
			}
			else if (node.getUserObject() instanceof ViewInfo)
			{
				if (this.viewIcon == null)
					this.viewIcon = loadIcon("/resources/view.png");
				this.setIcon(this.viewIcon);				
			}
        }
        
        return this;
	}
	
	/**
	 * Returns null when the resource fails to load for any reason, so the cached field stays null
	 * and the load is tried again on the next render.
	 */
	private ImageIcon loadIcon(String iconResource)
	{
		ImageIcon icon = null;
		try {
			icon = new ImageIcon(StringUtils.loadResource(iconResource));
		} catch (Exception ex) {
			// the icon stays unset if the resource can't be loaded
		} catch (Throwable t) {
		}
		
		return icon;
	}
}
