/*
 * A static factory that wraps a string in a WrappedValue, whose toString returns the string.
 */
package TorviRio;

/**
 * Makes WrappedValue instances.
 */
public class ValueWrapper {

	public static WrappedValue wrap(String value) {
		return new WrappedValue(value);
	}
}
