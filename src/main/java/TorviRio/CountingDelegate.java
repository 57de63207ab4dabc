/*
 * Wraps a QueryResult and forwards reads to it. Each value read, by name or by index, first calls
 * listener.onEvent(owner, 3, 1) unless the listener is absent or suppressed is set. Metadata reads
 * report nothing.
 */
package TorviRio;

class CountingDelegate extends DelegatingResult implements QueryResult {

    protected CountingDelegate(QueryResult target, StatementHandle owner, ResultListener listener) {
        super(target, owner, listener);
    }

    @Override
    public ColumnDef[] getMetaData() {
        if (target instanceof QueryResult)
            return target.getMetaData();

        // A null target yields no columns and null values.
        return new ColumnDef[0];
    }

    @Override
    public Object getObject(String name, int index) throws Exception {
        if (target instanceof QueryResult) {
            if (listener != null)
                if (!suppressed)
                    listener.onEvent(owner, 3, 1);

            return target.getObject(name, index);
        }

        return null;
    }

    @Override
    public Object getObjectAt(int index) throws Exception {
        if (target instanceof QueryResult) {
            if (listener != null)
                if (!suppressed)
                    listener.onEvent(owner, 3, 1);

            return target.getObjectAt(index);
        }

        return null;
    }
}
