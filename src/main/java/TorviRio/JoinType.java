package TorviRio;

public enum JoinType {
	INNER,
	LEFT,
	RIGHT,
	FULL,
	CROSS
}
