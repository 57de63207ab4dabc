/*
 * Checked exception that carries an error code alongside its message, plus a detail string that
 * defaults to the code and the message joined by " -- ".
 */
package TorviRio;

/**
 * Exception carrying an error code and a detail text.
 */
public class CommandException extends Exception {

	private String code;
    private String detail;
    public CommandException(String code, String message) {
        super(message);
        this.code = code;
        // A null code is written as empty text, which gives " -- message".
        this.detail = (code == null ? "" : code) + " -- " + message;
    }
    public CommandException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.detail = (code == null ? "" : code) + " -- " + message;
    }
    public CommandException(String code, String message, String detail) {
        super(message);
        this.code = code;
        // This constructor takes the detail exactly as given instead of deriving it from the code
        // and the message.
        this.detail = detail;
    }
    public String getDetail() {
        return detail;
    }
    public void setDetail(String detail) {
        this.detail = detail;
    }
    public String getCode() {
        return this.code;
    }
}
