package TorviRio;

import java.math.BigDecimal;

/**
 * Base of the SQL scalar functions: Object values in and out, SQL
 * NULL is null. maxArgs -1 means no upper limit; sqlType -99 means the type of the argument.
 */
public abstract class SqlFunction {
	public static final Converter converter = new Converter();

	private final String name;
	private final int sqlType;
	private final int minArgs;
	private final int maxArgs;

	protected SqlFunction(String name, int sqlType, int minArgs, int maxArgs) {
		this.name = name;
		this.sqlType = sqlType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public abstract Object evaluate(EvaluationContext context, Object[] args) throws Exception;

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	/**
	 * A null args array counts as zero arguments. With min 1 and max 3, four arguments give "takes
	 * 1 to 3 arguments, not 4". With maxArgs -1 the message reads "at least 1".
	 */
	protected void checkArguments(Object[] args) throws CommandException {
		int n = args == null ? 0 : args.length;
		if (n < minArgs || (maxArgs >= 0 && n > maxArgs))
			throw SqlErrors.create("Function", "The function {0} takes {1} arguments, not {2}.", name,
					maxArgs < 0 ? "at least " + minArgs : minArgs == maxArgs ? "" + minArgs : minArgs + " to " + maxArgs, "" + n);
	}

	protected void checkArgs(Object[] args) throws CommandException {
		checkArguments(args);
	}

	protected void validateArgs(Object[] args) throws CommandException {
		checkArguments(args);
	}

	protected boolean isNull(Object value) {
		return value == null;
	}

	/** Argument conversions: null gives the default; text that is not a number throws. */
	public static class Converter {
		public String asString(Object value, String def) {
			if (value == null)
				return def;
			// toPlainString makes a BigDecimal of 1E+3 print as 1000, not in exponent form.
			return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value.toString();
		}

		public String toText(Object value, String def) {
			return asString(value, def);
		}

		public int asInt(Object value, int def) {
			if (value == null)
				return def;
			// Text is trimmed and parsed as a decimal, and intValue drops the fraction, so " 12.7
			// " gives 12.
			return value instanceof Number ? ((Number) value).intValue() : new BigDecimal(value.toString().trim()).intValue();
		}

		public int toInt(Object value, int def) {
			return asInt(value, def);
		}
	}
}
