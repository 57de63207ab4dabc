package TorviRio;

public class StatementContext {}
