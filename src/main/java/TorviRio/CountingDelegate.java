package TorviRio;

class CountingDelegate extends DelegatingResult implements QueryResult {

    protected CountingDelegate(QueryResult c, StatementHandle s, ResultListener r) {
        super(c, s, r);
    }

    @Override
    public ColumnDef[] getMetaData() {
        if (target instanceof QueryResult)
            return ((QueryResult) target).getMetaData();

        // A target that is not an QueryResult yields no columns and null values.
        return new ColumnDef[0];
    }

    @Override
    public Object getObject(String schemaName, int index) throws Exception {
        if (target instanceof QueryResult) {
            // Each object read reports event 3 with count 1 to the listener unless reporting is
            // suppressed.
            if (listener != null)
                if (!suppressed)
                    listener.onEvent(owner, 3, 1);

            return ((QueryResult) target).getObject(schemaName, index);
        }

        return null;
    }

    @Override
    public Object getObjectAt(int index) throws Exception {
        if (target instanceof QueryResult) {
            if (listener != null)
                if (!suppressed)
                    listener.onEvent(owner, 3, 1);

            return ((QueryResult) target).getObjectAt(index);
        }

        return null;
    }
}
