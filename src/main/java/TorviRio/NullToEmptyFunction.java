/*
 * Turns null or empty input into an empty string and passes any other input through
 * StringUtils.normalize. extraInputs is ignored.
 */
package TorviRio;

public class NullToEmptyFunction extends StringFunctionBase implements StringFunction {

    @Override
    public String apply(final String input, final String[] extraInputs)
        throws ProviderException {
        if (StringUtils.isNullOrEmpty(input)) {
            return "";
        }

        return StringUtils.normalize(input);
    }
}
