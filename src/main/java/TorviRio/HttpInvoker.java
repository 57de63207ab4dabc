package TorviRio;

/** The HTTP executor under the name sign-in code calls it. */
public class HttpInvoker extends HttpExecutor {
}
