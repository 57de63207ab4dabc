package TorviRio;

/**
 * A value handed on in a wrapper; toString gives the value back.
 */
public class WrappedValue {

	private final String value;

	/**
	 * Package-private, so code outside the package goes through ValueWrapper.wrap.
	 */
	WrappedValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
