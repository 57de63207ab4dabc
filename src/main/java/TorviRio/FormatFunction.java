/*
 * Implements SQL FORMAT(value, [inputFormat,] outputFormat). A string is first tried as a date and
 * a DateValue is formatted directly. Anything else is parsed as a number in the default locale and
 * formatted with a DecimalFormat pattern, and if that fails the value comes back unchanged.
 */
package TorviRio;

import java.sql.Types;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FormatFunction extends SqlFunction {
  public FormatFunction() {
    super("FORMAT", Types.VARCHAR, 2, 3);
  }

  @Override
  public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
    validateArgs(args);
    Object value = args[0];
    if (isNull(value))
      return null; 
    String inputFormat = null;
    String outputFormat = null;
    // With three arguments the middle one is the input date pattern; with two, the second is the
    // output pattern.
    if (args.length > 2) {
      inputFormat = converter.asString(args[1], null);
      outputFormat = converter.asString(args[2], null);
    } else {
      outputFormat = converter.asString(args[1], null);
    } 
    if (value instanceof String) {
      try {
        DateValue date = null;
        if (inputFormat != null) {
          date = DateValue.parseWithFormat((String)value, inputFormat);
        } else {
          date = DateValue.parse((String)value);
        } 
        return date.format(outputFormat);
      } catch (Exception exception) {}
    } else if (value instanceof DateValue) {
      return ((DateValue)value).format(outputFormat);
    } 
    String strValue = value.toString();
    try {
      // A value of 1234.5 with outputFormat #,##0.00 gives 1,234.50, with grouping and decimal
      // characters following the default locale.
      Number number = NumberFormat.getNumberInstance().parse(strValue);
      DecimalFormat formatter = new DecimalFormat(outputFormat);
      return formatter.format(number);
    } catch (Exception exception) {
      // An unparseable number or a bad pattern returns the input value itself.
      return value;
    } 
  }
}
