package TorviRio;

/** A macro's call and the API base URL (the BaseApiUrl setting) it builds requests on. */
public abstract class MacroBase {
	protected CommandContext commandContext;
	protected String baseUrl;

	protected void initialize(CommandContext context) {
		commandContext = context;
		baseUrl = context.getProperty("BaseApiUrl");
	}
}
