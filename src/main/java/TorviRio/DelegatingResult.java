package TorviRio;

/**
 * A result that passes reads on to a target result on behalf of a statement, telling a listener.
 */
abstract class DelegatingResult implements QueryResult {
    /**
     * next and close go straight to target; closing this closes target.
     */
    protected final QueryResult target;
    protected final StatementHandle owner;
    protected final ResultListener listener;
    protected boolean suppressed;

    protected DelegatingResult(final QueryResult target, final StatementHandle owner, final ResultListener listener) {
        this.target = target;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public SqlNode getQuery() {
        return target.getQuery();
    }

    @Override
    public boolean next() throws Exception {
        return target.next();
    }

    @Override
    public void close() throws Exception {
        target.close();
    }
}
