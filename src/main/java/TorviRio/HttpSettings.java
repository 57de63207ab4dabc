/*
 * Per-call HTTP options read by HttpRequest and HttpExecutor: the target URL, the attempt count,
 * an explicit Authorization, cookie capture, and the raw connection settings, from which the
 * executor reads Timeout.
 */
package TorviRio;

import java.util.ArrayList;
import java.util.List;

/** What one HTTP call needs: its URL, headers and the connection's settings (Timeout, sign-in). */
public class HttpSettings {
	final Settings settings;
	final DriverConnection connection;
	private String url;
	/**
	 * One attempt by default; the executor treats any value below one as one.
	 */
	private int retryCount = 1;
	/**
	 * When set, HttpRequest sends it unchanged and skips every other sign-in method.
	 */
	private String authorization;
	private boolean captureCookies;
	private final List<String> responseAttributes = new ArrayList<String>();

	public HttpSettings(Settings settings, DriverConnection connection) {
		this.settings = settings;
		this.connection = connection;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public String getAuthorization() {
		return authorization;
	}

	public void setAuthorization(String authorization) {
		this.authorization = authorization;
	}

	public boolean isCaptureCookies() {
		return captureCookies;
	}

	public void setCaptureCookies(boolean captureCookies) {
		this.captureCookies = captureCookies;
	}

	/** The response cookies to capture. */
	public List<String> getResponseAttributes() {
		return responseAttributes;
	}
}
