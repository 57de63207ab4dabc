package TorviRio;

public enum LogicalOperator {
	And,
	Or
}
