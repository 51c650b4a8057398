package app.vpn;

/**
 * All four results get cases 1–4; ERROR, declared first, is case 4.
 */
public abstract class SignInResultSwitchMap {
    public static final int[] $SwitchMap$app$vpn$SignInResult;

    static {
        int[] iArr = new int[SignInResult.values().length];
        $SwitchMap$app$vpn$SignInResult = iArr;
        iArr[SignInResult.SUCCESS.ordinal()] = 1;
        iArr[SignInResult.FAIL.ordinal()] = 2;
        iArr[SignInResult.CANCEL.ordinal()] = 3;
        iArr[SignInResult.ERROR.ordinal()] = 4;
    }
}
