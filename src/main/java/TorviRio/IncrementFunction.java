/*
 * Adds a step to a decimal string. An unparseable current value counts as zero, and the step is 1
 * unless a first parameter parses. For example, "41.5" with ["2"] adds up to 43.5 before
 * formatDecimal renders it.
 */
package TorviRio;

import java.math.BigDecimal;

public class IncrementFunction extends StringFunctionBase implements StringFunction {
	public IncrementFunction() {
	}

	@Override
	public String apply(String currentValue, String[] parameters) throws CommandException {
		BigDecimal inputValue = PlatformUtil.parseDecimal(currentValue, BigDecimal.ZERO);
		BigDecimal delta = BigDecimal.ONE;

		if(parameters!=null&&parameters.length>0)
			delta = PlatformUtil.parseDecimal(parameters[0], BigDecimal.ONE);

		return PlatformUtil.formatDecimal(inputValue.add(delta));
	}
}
