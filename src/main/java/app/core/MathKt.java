/*
 * Static facade that passes rounding and sign calls unchanged to MathBase and adds PI and E as
 * double constants.
 */
package app.core;

public final class MathKt extends MathBase {

    public static final double PI = 3.141592653589793d;
    public static final double E = 2.718281828459045d;

    /**
     * Private, so the class is used only through its static members.
     */
    private MathKt() {
    }

    @SinceVersion(version = "1.2")
    public static int roundToInt(double n) {
        return MathBase.roundToInt(n);
    }

    @SinceVersion(version = "1.2")
    public static long roundToLong(double n) {
        return MathBase.roundToLong(n);
    }

    public static int intSign(int i) {
        return MathBase.intSign(i);
    }

    public static int longSign(long j) {
        return MathBase.longSign(j);
    }
}
