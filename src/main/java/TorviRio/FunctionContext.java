package TorviRio;

/** The EvaluationContext under another name. */
public class FunctionContext extends EvaluationContext {
}
