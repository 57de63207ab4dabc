/*
 * The kinds of optimizer rule; each OptimizerRule carries one and returns it from getType().
 */
package TorviRio;

public enum OptimizationType {
	RemoveDistinctIfColumnUnique
}
