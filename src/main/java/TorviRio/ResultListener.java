package TorviRio;

/**
 * Told of the events of a statement's result, with a count.
 */
interface ResultListener {
    /**
     * owner is the statement whose result raised the event, and count goes with the event.
     */
    void onEvent(StatementHandle owner, int event, int count);
}
