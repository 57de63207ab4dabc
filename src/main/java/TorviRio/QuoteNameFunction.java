/*
 * Implements QUOTENAME with one or two arguments: it wraps a name of 1 to 128 characters in a
 * quote pair and doubles each closing quote inside it, so a]b becomes [a]]b].
 */
package TorviRio;

import java.sql.Types;

public class QuoteNameFunction extends SqlFunction {
	public QuoteNameFunction()
	{
		super("QUOTENAME", Types.VARCHAR, 1, 2);
	}
	
	@Override
	public Object evaluate(EvaluationContext context, Object[] args)
			throws Exception
	{
		checkArguments(args);
		// A null name, an empty name or one longer than 128 characters gives null.
		if (isNull(args[0]) || (converter.asString(args[0], null).length() <= 0) || (converter.asString(args[0], null).length() > 128))
		{
			return null;
		}
		String name = converter.asString(args[0], null);
		// When there is no usable second argument, the closing bracket is the default, which
		// yields square brackets.
		char quoteCharStart = ']';
		if ((args.length > 1) && (!isNull(args[1])) && (converter.asString(args[1], null).length() > 0))
			quoteCharStart = converter.asString(args[1], null).charAt(0);
		char quoteCharEnd = quoteCharStart;
		
		StringBuffer buf = new StringBuffer();
		
		// the opening quote character
		switch (quoteCharStart)
		{
		// Either side of a bracket pair selects that pair, so both ( and ) give (name).
		case '[':
		case ']':
			if (quoteCharStart == '[')
				quoteCharEnd = ']';

			if (quoteCharEnd == ']')
				buf.append('[');
			else
				buf.append(quoteCharEnd);
			break;
		case '<':
		case '>':
			if (quoteCharStart == '<')
				quoteCharEnd = '>';

			if (quoteCharEnd == '>')
				buf.append('<');
			else
				buf.append(quoteCharEnd);
			break;
		case '(':
		case ')':
			if (quoteCharStart == '(')
				quoteCharEnd = ')';

			if (quoteCharEnd == ')')
				buf.append('(');
			else
				buf.append(quoteCharEnd);
			break;
		case '{':
		case '}':
			if (quoteCharStart == '{')
				quoteCharEnd = '}';

			if (quoteCharEnd == '}')
				buf.append('{');
			else
				buf.append(quoteCharEnd);
			break;
		case '\'':
			buf.append('\'');
			break;
		case '"':
			buf.append('"');
			break;
		case '`':
			buf.append('`');
			break;
		// Any quote character outside the listed ones makes the result null.
		default:
			return null; 
		}

		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);
			if (c == quoteCharEnd)
				buf.append(c).append(c); //double up the ending character if it's in the string
			else
				buf.append(c);
		}

		buf.append(quoteCharEnd);
	
		return buf.toString();
	}
}
