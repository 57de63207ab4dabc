package TorviRio;

/**
 * The licence state of this driver: no licence is installed, and nothing is granted.
 */
public class LicenseManager {

	private static final LicenseSettings settings = new LicenseSettings();

	public static String getLicense() {
		return "No license is installed.";
	}

	/**
	 * The serial number of the installed licence; the arrays (any may be null) would receive its
	 * state. With no licence installed there is no serial number to give.
	 */
	public static String getSerialNumber(boolean[] trial, boolean[] expired, int[] daysLeft) throws Exception {
		throw new Exception(getLicense());
	}

	/**
	 * SYS_ACTIVATELICENSE and SYS_INSTALLTRIALLICENSE: asks the licence server named by the system
	 * property confluence.licenseServer; its refusal is the error. What a server sends back is only
	 * written to FileLocation: nothing here installs or grants a licence.
	 */
	public static Settings requestLicense(String procedure, Settings inputs) throws CommandException {
		String server = System.getProperty("confluence.licenseServer");
		if (StringUtils.isEmpty(server))
			throw ErrorFactory.create("500", "No licence server is set (system property confluence.licenseServer).");
		HttpSettings http = new HttpSettings(new Settings(), null);
		http.setUrl(server.replaceAll("/*$", "/") + (procedure.equalsIgnoreCase("SYS_INSTALLTRIALLICENSE") ? "trial" : "activate"));
		HttpRequest request = new HttpRequest(http);
		StringBuilder body = new StringBuilder("NodeId=" + StringUtils.urlEncode(NodeInfo.getNodeId()));
		for (String name : new String[] { "ProductKey", "Name", "Email" })
			if (inputs.get(name) != null)
				body.append('&').append(name).append('=').append(StringUtils.urlEncode(inputs.get(name)));
		request.setBody(body.toString());
		HttpResponse response = new HttpExecutor().invoke(request, "post");
		if (response.getStatusCode() >= 400) {
			String message = response.getText();
			try {
				message = com.google.gson.JsonParser.parseString(message).getAsJsonObject().get("message").getAsString();
			} catch (RuntimeException notJson) {
				// the server's text
			}
			throw new CommandException(String.valueOf(response.getStatusCode()), "The licence server refused: " + message);
		}
		FileWriterUtil.writeFile(null, response.getBody(), inputs.get("FileLocation"), 0, true);
		return new Settings();
	}

	public static LicenseSettings getSettings() {
		return settings;
	}
}
