package TorviRio;

/** The EvaluationContext under another name. */
public class EvalContext extends EvaluationContext {
}
