/*
 * Holds one HTTP answer, filled in by the executor through package-private setters; header lookups
 * ignore case, so content-type finds Content-Type.
 */
package TorviRio;

import java.util.Map;
import java.util.TreeMap;

/** The answer to an HttpRequest: status, headers (names ignore case) and body. */
public class HttpResponse {
	private final HttpRequest request;
	private int statusCode;
	private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
	/**
	 * Empty until the executor sets it, so reading before a send gives no bytes rather than null.
	 */
	private byte[] body = new byte[0];

	public HttpResponse(HttpRequest request) {
		this.request = request;
	}

	public HttpRequest getRequest() {
		return request;
	}

	public int getStatusCode() {
		return statusCode;
	}

	void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public byte[] getBody() {
		return body;
	}

	void setBody(byte[] body) {
		this.body = body;
	}

	public String getText() {
		return StringUtils.toText(body);
	}
}
