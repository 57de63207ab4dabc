package TorviRio;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Macro implementation for retrieving an attachment from Confluence.
 */
public class AttachmentDownloadMacro 
		extends MacroBase
		implements CommandMacro
{
	HttpRequest httpRequest;
	
	@Override
	public String getName() {
		return null;
	}
	
	@Override
	public void execute(CommandContext context) throws CommandException 
	{
		initialize(context);

		DataRecord record = context.getRecord();
		//get the properties
		StringUtils.copyProperties(context.getProperties(), record, false);
		
		//build the url
		StringBuilder url = new StringBuilder();
		// When a file location is given it wins over a passed stream; results go to the file, then
		// the stream, and otherwise into the "filedata" field.
		String fileLocation = context.getProperty("FileLocation");
		url.append(super.baseUrl).append("content/").append(context.getProperty("Id"))
			.append("/child/attachment/").append(context.getProperty("AttachmentId"))
			.append("/download");

		// The version is appended as given, without URL encoding.
		if (!StringUtils.isNullOrEmpty(context.getProperty("Version"))){
			url.append("?version=" + context.getProperty("Version"));
		}
		
		record.set("url", url.toString());
		record.set("requesttype", "get");
		
		//Check if we need to base64 encode the data when it's returned.
		boolean toBase64 = StringUtils.equalsIgnoreCase("BASE64",  context.getProperty("encoding"));
	
		//check whether we were passed a stream parameter. Filelocation takes precedence.
		OutputStream outputStream = (OutputStream)context.getObject("stream:FileStream");

		//where to put the result? 0: file 1: stream 2: field
		int resultCopyMode = 2;
		if (!StringUtils.isNullOrEmpty(fileLocation)){
			resultCopyMode = 0;
			((ConnectionHandle) context.getObject("connection")).logOperation("diskio", "DownloadAttachment");
		}else if (outputStream != null){
			resultCopyMode = 1;
		}
		
		httpRequest = new HttpRequest(record, ConnectionSettings.fromContext(context));
		httpRequest.setUrl(url.toString());

		if (resultCopyMode == 1)
			httpRequest.setOutputStream(outputStream);

		HttpResponse response = new HttpResponse(httpRequest);
		
		String filename = "";
		boolean overwriteFile = StringUtils.toBoolean(context.getProperty("Overwrite"), false);

		// The auth header must be set after httpRequest is created, because applyAuthHeader and
		// buildOAuth1Header read it.
		applyAuthHeader();
		byte[] content = new HttpExecutor().send(response, "GET");
	
		// Any status other than 200 gives the server's error; nothing is written.
		if (response.getStatusCode() != HttpURLConnection.HTTP_OK)
			throw ErrorFactory.create(String.valueOf(response.getStatusCode()), "The attachment could not be downloaded: {0}", response.getText());
		else
		{
			String contentDisposition = StringUtils.toStringValue(response.getHeaders().get("content-disposition"));
			
			if (StringUtils.containsText(contentDisposition, "filename", true)){
				// Everything after the first "=" is taken as the name, and quotes are removed from
				// it.
				String[] disparts = StringUtils.split(contentDisposition, "=");
				if (disparts.length > 1)
					filename = baseName(StringUtils.replace(disparts[1], "\"", ""));
			}
			
			if (StringUtils.isNullOrEmpty(filename)){
				//fall back to the attachment id
				filename = context.getProperty("AttachmentId");
			}
			
			if (resultCopyMode == 2)  //copy into field
				context.setOutput("filedata", toBase64 ? StringUtils.base64Encode(content) : StringUtils.toText(content));
			else if (resultCopyMode == 0){ //copy into file
				// A separator is added only when the location does not already end in one;
				// fileLocation is known to be non-empty here because mode 0 requires it.
				char lastChar = fileLocation.charAt(fileLocation.length() - 1);
				if(lastChar != '\\' && lastChar != '/')
					fileLocation += File.separator;
				FileWriterUtil.writeFile(context, content, 
						fileLocation + filename,
						2,
						overwriteFile);
			}
			
			//set a success output to let our caller know all is well!
			context.setOutput("Success", "True");
			context.finish();
		}
	}
	
	/**
	 * Keeps only the last path segment, so a header value like "../x/a.txt" gives "a.txt"; "." and
	 * ".." give an empty string so the attachment id is used instead.
	 */
	private static String baseName(String name) {
		if (name == null)
			return "";
		int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(idx + 1).trim();
		if (base.equals(".") || base.equals(".."))
			return "";
		return base;
	}
	
	private String buildOAuth1Header(CommandContext context) throws CommandException {
		OAuthClient oauth = OAuthClient.create(context);
		oauth.setMode(1);

		oauth.setCertificateStore(context.getProperty("CertificateStore"));
		oauth.setCertificateStoreType(context.getProperty("CertificateStoreType") ); 
		oauth.setCertificatePassword(context.getProperty("CertificatePassword"));
		oauth.setCertificateSubject(context.getProperty("CertificateSubject"));
		oauth.setToken(context.getProperty("token"));
		return OAuthSigner.buildAuthorizationHeader(oauth, "get", httpRequest.getUrl());
	}
	
	/**
	 * Applies the appropriate authentication header -- an OAuth 1.0 signature, a Bearer token or Basic authentication
	 * @throws CommandException
	 */
	public void applyAuthHeader() throws CommandException
	{
		String token = commandContext.getProperty("token");
		// Only OAuthVersion "1.0" together with a token selects the signed header; a token alone
		// is sent as a Bearer token.
		boolean useOAuth1 = StringUtils.equalsIgnoreCase(commandContext.getProperty("OAuthVersion"), "1.0");
		if (!StringUtils.isNullOrEmpty(token) && useOAuth1) {
			httpRequest.setAuthorization(this.buildOAuth1Header(this.commandContext));
		} else {
			
			String user = this.commandContext.getProperty("user");
			String password = this.commandContext.getProperty("password");
			boolean shouldUseBasicAuth = StringUtils.equalsIgnoreCase(this.commandContext.getProperty("authscheme"), 
					"basic");
			if (!StringUtils.isNullOrEmpty(token)) {
				httpRequest.setAuthorization("Bearer " + token);
			}
			else if ((shouldUseBasicAuth) && ((user != null) || (password != null))) {
				httpRequest.setAuthorization("Basic " + StringUtils.base64EncodeText(user + ":" + password));
			} else if (!StringUtils.equalsIgnoreCase(this.commandContext.getProperty("authscheme"), 
				    "none")){
				if (shouldUseBasicAuth)
					throw ErrorFactory.create(
							"500", "Username and Password must be specified.");
				else
					throw ErrorFactory.create(
						"500", "You must provide the OAuth access token. Refer to the help documentation to obtain the access token.");
			}
		}
	}
}
