package TorviRio;

/**
 * ACOS(x)
 *
 */
public class AcosFunction extends ScalarFunctionBase implements
        StringFunction {

    @Override
    public String evaluate(String[] args) throws CommandException {
        if (args.length != 1) {
            throw FunctionErrors.create("ACOS", "You must set one parameter.");
        }
        float[] f = new float[1];
        if (!NumberArgs.parseFloat(args[0], f)) {
            NumberArgs.reportInvalid("ACOS", args[0]);
        }
        // Outside [-1, 1] acos is undefined, so the result is null rather than NaN.
        if ((-1 > f[0]) || (f[0] > 1)) {
            return null;
        }
        return "" + Math.acos(f[0]);
    }
}
