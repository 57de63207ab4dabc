/*
 * Evaluates ACOS on one numeric text argument, returning the arc cosine in radians as a string, or
 * null when out of range.
 */
package TorviRio;

/**
 * ACOS(x)
 *
 */
public class AcosFunction extends FormulaFunctionBase implements
        StringFunction {

    @Override
    public String evaluate(String[] args) throws CommandException {
        if (args.length != 1) {
            throw FunctionErrors.create("ACOS", "You must set one parameter.");
        }
        double[] f = new double[1];
        if (!NumberHelper.tryParseDouble(args[0], f)) {
            NumberHelper.reportInvalidNumber("ACOS", args[0]);
        }
        // acos is undefined outside [-1, 1], so "1.5" yields null, while "1" yields "0.0".
        if ((-1 > f[0]) || (f[0] > 1)) {
            return null;
        }
        return "" + Math.acos(f[0]);
    }
}
