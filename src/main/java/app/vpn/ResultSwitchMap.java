/*
 * Builds, once at class load, an int table indexed by SignInResult ordinal. It gives ERROR case 1,
 * SUCCESS case 2 and every other constant 0.
 */
package app.vpn;

public abstract class ResultSwitchMap {
    // Maps result ordinals to switch case labels.
    public static final int[] SIGN_IN_RESULT_CASES;

    static {
        int[] cases = new int[SignInResult.values().length];
        try {
            cases[SignInResult.ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            cases[SignInResult.SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        SIGN_IN_RESULT_CASES = cases;
    }
}
