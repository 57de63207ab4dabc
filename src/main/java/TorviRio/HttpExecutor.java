/*
 * Sends HTTP requests and fills in their HttpResponse. send opens a new HttpURLConnection on each
 * attempt and applies the timeout, method, headers, sign-in and body. It then copies the status,
 * headers, captured cookies and body into the response. executeForString wraps send for a GET that
 * must succeed, and invoke wraps it for any method.
 */
package TorviRio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** Runs HTTP requests over HttpURLConnection; HttpInvoker is this executor under its callers' name. */
public class HttpExecutor {
	/** Sends the request and reads the answer; the body goes to the request's stream when it has one. */
	public byte[] send(HttpResponse response, String method) throws CommandException {
		HttpRequest request = response.getRequest();
		// At least one attempt is made even when the retry count is zero or negative; a count of 3
		// allows two retries after an IOException.
		int attempts = Math.max(1, request.getSettings().getRetryCount());
		for (int attempt = 1;; attempt++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				// Timeout is in seconds, defaults to 60 and is used for both connect and read, so
				// 30 gives 30000 ms.
				int timeout = StringUtils.toInt(request.getSettings().settings.get("Timeout"), 60) * 1000;
				c.setConnectTimeout(timeout);
				c.setReadTimeout(timeout);
				c.setRequestMethod(method.toUpperCase());
				c.setInstanceFollowRedirects(true);
				c.setRequestProperty("Accept", "application/json");
				for (Map.Entry<String, String> h : request.getHeaders().entrySet())
					c.setRequestProperty(h.getKey(), h.getValue());
				// Set after the header loop, so an OAuth 1.0 signature replaces any Authorization
				// header copied above.
				if (request.getSigner() != null)
					c.setRequestProperty("Authorization", OAuthSigner.buildAuthorizationHeader(request.getSigner(), method, request.getUrl()));
				if (request.getBody() != null) {
					c.setDoOutput(true);
					// A Content-Type header from the caller wins; otherwise form encoding is
					// assumed.
					c.setRequestProperty("Content-Type", request.getHeaders().getOrDefault("Content-Type", "application/x-www-form-urlencoded"));
					try (OutputStream out = c.getOutputStream()) {
						out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
					}
				}
				// An error status does not throw here, so a 4xx or 5xx answer is returned to the
				// caller rather than retried.
				response.setStatusCode(c.getResponseCode());
				for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
					if (h.getKey() != null)
						response.getHeaders().put(h.getKey(), String.join(", ", h.getValue()));
				if (request.getSettings().isCaptureCookies())
					for (String cookie : c.getHeaderFields().getOrDefault("Set-Cookie", List.of())) {
						// Keeps only the name=value part before the first semicolon, dropping
						// attributes such as Path; a cookie with no '=' is skipped.
						String[] pair = cookie.split(";", 2)[0].split("=", 2);
						if (pair.length == 2)
							request.getCookies().put(pair[0].trim(), pair[1].trim());
					}
				InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				// Only a successful body streams to the request's OutputStream, which leaves the
				// returned body empty; an error body always stays in memory so its text can be
				// read.
				OutputStream target = response.getStatusCode() < 400 && request.getOutputStream() != null ? request.getOutputStream() : body;
				if (in != null)
					try (InputStream i = in) {
						i.transferTo(target);
					}
				response.setBody(body.toByteArray());
				return response.getBody();
			} catch (IOException e) {
				// Before the last attempt the loop simply opens a fresh connection; on the last
				// one the IOException becomes a CommandException.
				if (attempt >= attempts)
					throw new CommandException("HTTP", "The request to " + request.getUrl() + " failed: " + StringUtils.exceptionMessage(e), e);
			}
		}
	}

	/** A GET whose answer must succeed; a failure gives the server's message. */
	public String executeForString(HttpRequest request) throws CommandException {
		HttpResponse response = new HttpResponse(request);
		send(response, "GET");
		// A status of 400 or above throws, with the status as the error code and the body text in
		// the message.
		if (response.getStatusCode() >= 400)
			throw new CommandException(String.valueOf(response.getStatusCode()), "HTTP " + response.getStatusCode() + ": " + response.getText());
		return response.getText();
	}

	public HttpResponse invoke(HttpRequest request, String method) throws CommandException {
		HttpResponse response = new HttpResponse(request);
		send(response, method);
		return response;
	}
}
