package TorviRio;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.TreeMap;

/**
 * Finds the scalar function that answers to a SQL name (ignoring case), evaluates it and gives
 * its declared SQL type. The SQL functions check their own argument counts.
 */
public final class FunctionLookup {
	/**
	 * Keys ignore case, so max and MAX find the same function. A later put in another case
	 * replaces the earlier value.
	 */
	private static final Map<String, Object> FUNCTIONS = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	static {
		// SQL functions register under their own getName.
		for (SqlFunction f : new SqlFunction[] { new FormatFunction(), new GreatestFunction(), new HashBytesFunction(),
				new LastYearFunction(), new LeastFunction(), new LeftFunction(), new LtrimFunction(), new MakeDateFunction(),
				new NcharFunction(), new QuoteNameFunction(), new ReplicateFunction(), new SmallDateTimeFromPartsFunction(),
				new StartsWithFunction(), new TruncateFunction(), new UpperFunction() })
			FUNCTIONS.put(f.getName(), f);
		FUNCTIONS.put("ACOS", new AcosFunction());
		FUNCTIONS.put("ATAN", new AtanFunction());
		FUNCTIONS.put("COT", new CotFunction());
		// Anything that is not a SqlFunction must be a StringFunction, or evaluate fails with a
		// ClassCastException.
		FUNCTIONS.put("max", new MaxFunction());
		FUNCTIONS.put("increment", new IncrementFunction());
		FUNCTIONS.put("nulltoempty", new NullToEmptyFunction());
	}

	private FunctionLookup() {
	}

	public static boolean isFunction(String name) {
		return FUNCTIONS.containsKey(name);
	}

	/**
	 * The function's value for the evaluated arguments; SQL NULL is null. Date and timestamp values
	 * go to the SQL functions as DateValue, the form they are written for.
	 */
	public static Object evaluate(EvaluationContext context, String name, Object[] args) throws Exception {
		Object f = find(name);
		if (f instanceof SqlFunction) {
			// args is changed in place, so the caller's array sees the DateValues.
			for (int i = 0; i < args.length; i++)
				if (args[i] instanceof Timestamp || args[i] instanceof java.sql.Date)
					args[i] = DateValue.parse(args[i].toString());
			return ((SqlFunction) f).evaluate(context, args);
		}
		String[] text = new String[args.length];
		for (int i = 0; i < args.length; i++)
			text[i] = SqlFunction.converter.asString(args[i], null);
		return ((StringFunction) f).evaluate(text, text);
	}

	/** The java.sql.Types code of the result; argumentType is the type of the first argument. */
	public static int getSqlType(String name, int argumentType) throws CommandException {
		Object f = find(name);
		if (!(f instanceof SqlFunction))
			return Types.VARCHAR;
		int type = ((SqlFunction) f).getSqlType();
		// -99 stands for the first argument's own type.
		return type == -99 ? argumentType : type;
	}

	private static Object find(String name) throws CommandException {
		Object f = FUNCTIONS.get(name);
		// An unknown name throws rather than giving null.
		if (f == null)
			throw SqlErrors.create("Function", "Unknown function: {0}.", name);
		return f;
	}
}
