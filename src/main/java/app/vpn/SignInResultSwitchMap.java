/*
 * Maps each SignInResult ordinal to a case number from 1 to 4 in the order SUCCESS, FAIL, CANCEL,
 * ERROR, which is not declaration order.
 */
package app.vpn;

public abstract class SignInResultSwitchMap {
    public static final int[] $SwitchMap$app$vpn$SignInResult;

    static {
        int[] cases = new int[SignInResult.values().length];
        $SwitchMap$app$vpn$SignInResult = cases;
        cases[SignInResult.SUCCESS.ordinal()] = 1;
        cases[SignInResult.FAIL.ordinal()] = 2;
        cases[SignInResult.CANCEL.ordinal()] = 3;
        cases[SignInResult.ERROR.ordinal()] = 4;
    }
}
