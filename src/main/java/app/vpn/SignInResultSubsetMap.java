package app.vpn;

/**
 * Only SUCCESS and CANCEL get cases; FAIL and ERROR read 0.
 */
public abstract class SignInResultSubsetMap {
    public static final int[] $SwitchMap$app$vpn$SignInResult;

    static {
        int[] iArr = new int[SignInResult.values().length];
        $SwitchMap$app$vpn$SignInResult = iArr;
        iArr[SignInResult.SUCCESS.ordinal()] = 1;
        iArr[SignInResult.CANCEL.ordinal()] = 2;
    }
}
