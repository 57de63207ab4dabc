/*
 * Resolves a value in an EvalContext, either by position and name or from an expression.
 */
package TorviRio;

public interface ValueResolver
{
	ResolvedValue resolveNamed(EvalContext context, int position, String name) throws Exception;
	ResolvedValue resolve(EvalContext context, Expression expression) throws Exception;
}
