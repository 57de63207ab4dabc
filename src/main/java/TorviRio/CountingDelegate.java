package TorviRio;

class CountingDelegate extends DelegatingResult implements ObjectResult {

    protected CountingDelegate(ResultSource c, StatementHandle s, ResultListener r) {
        super(c, s, r);
    }

    @Override
    public ColumnMetaData[] getMetaData() {
        if (target instanceof ObjectResult)
            return ((ObjectResult) target).getMetaData();

        // A target that is not an ObjectResult yields no columns and null values.
        return new ColumnMetaData[0];
    }

    @Override
    public Object getObject(String schemaName, int index) throws Exception {
        if (target instanceof ObjectResult) {
            // Each object read reports event 3 with count 1 to the listener unless reporting is
            // suppressed.
            if (listener != null)
                if (!suppressed)
                    listener.onEvent(owner, 3, 1);

            return ((ObjectResult) target).getObject(schemaName, index);
        }

        return null;
    }

    @Override
    public Object getObjectAt(int index) throws Exception {
        if (target instanceof ObjectResult) {
            if (listener != null)
                if (!suppressed)
                    listener.onEvent(owner, 3, 1);

            return ((ObjectResult) target).getObjectAt(index);
        }

        return null;
    }
}
