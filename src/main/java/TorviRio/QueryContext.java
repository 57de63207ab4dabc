package TorviRio;

/** The EvaluationContext under another name. */
public class QueryContext extends EvaluationContext {
}
