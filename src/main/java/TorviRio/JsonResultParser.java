package TorviRio;

/** The JSON reader under the name sign-in code calls it. */
public class JsonResultParser extends ResponseReader {
}
