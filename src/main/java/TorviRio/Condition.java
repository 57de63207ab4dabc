package TorviRio;

/** A boolean expression: comparison, AND/OR, NOT or subquery test. */
public abstract class Condition extends Expression {
}
