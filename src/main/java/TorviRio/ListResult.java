package TorviRio;

import java.util.List;

/**
 * A result over rows held in a list.
 */
public class ListResult implements QueryResult {
    private final ColumnDef[] columns;
    private final SqlNode query;
    private final List<Object[]> rows;
    private int current = -1;

    public ListResult(final ColumnDef[] columns, final SqlNode query, final List<Object[]> rows) {
        this.columns = columns;
        this.query = query;
        this.rows = rows;
    }

    @Override
    public ColumnDef[] getMetaData() {
        return columns;
    }

    @Override
    public SqlNode getQuery() {
        return query;
    }

    @Override
    public boolean next() {
        if (current < rows.size())
            current++;
        return current < rows.size();
    }

    @Override
    public Object getObjectAt(final int index) throws Exception {
        if (current < 0 || current >= rows.size())
            throw new CommandException("", "There is no current row.");
        return rows.get(current)[index];
    }

    @Override
    public Object getObject(final String name, final int index) throws Exception {
        for (int i = 0; i < columns.length; i++)
            if (columns[i].getName().equalsIgnoreCase(name))
                return getObjectAt(i);
        return getObjectAt(index);
    }

    @Override
    public void close() {
        current = rows.size();
    }
}
