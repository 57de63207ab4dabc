package TorviRio;

public abstract class SqlNode {}
