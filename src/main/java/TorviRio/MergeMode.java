package TorviRio;

public enum MergeMode {
	ValuePropagation
}
