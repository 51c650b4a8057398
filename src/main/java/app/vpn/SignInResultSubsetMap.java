/*
 * Maps SignInResult ordinals to case numbers for two outcomes: SUCCESS is 1 and CANCEL is 2, while
 * ERROR and FAIL read 0.
 */
package app.vpn;

public abstract class SignInResultSubsetMap {
    public static final int[] $SwitchMap$app$vpn$SignInResult;

    static {
        int[] cases = new int[SignInResult.values().length];
        $SwitchMap$app$vpn$SignInResult = cases;
        cases[SignInResult.SUCCESS.ordinal()] = 1;
        cases[SignInResult.CANCEL.ordinal()] = 2;
    }
}
