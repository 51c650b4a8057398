package app.vpn2;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.Pref;

// kind: 0 = boolean, 1 = long, 2 = string; kinds 3 to 5 cannot be read here
public final class PrefKey extends Pref
{
    public final int kind;

    public PrefKey(String k, Object def, int kind)
    {
        super(k, def);
        this.kind = kind;
    }

    /**
     * Kinds 3 to 5 throw before any lookup. A null preferences object fails first with a
     * NullPointerException. Such keys are read only through forBoolean, forLong or forString.
     */
    @Override
    public Object read(SharedPreferences safe)
    {
        switch(kind)
        {
            case 3: safe.getClass(); throw new UnsupportedOperationException();
            case 4: safe.getClass(); throw new UnsupportedOperationException();
            case 5: safe.getClass(); throw new UnsupportedOperationException();
            default: return super.read(safe);
        }
    }

    // The returned key is prefixed with the stored Firebase id
    public PrefKey forBoolean(Context ctx)
    {
        PrefKeys.firebaseId.getClass();
        var p = ctx.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        p.getClass();
        var v = (String) PrefKeys.firebaseId.read(p);
        // The new key gets kind 0, 1 or 2, so it can be read even when this key's kind is 3 to 5.
        // A default that is not a Boolean throws ClassCastException here.
        return new PrefKey(v + "_" + (String) name, (Boolean) defaultValue, 0);
    }

    public PrefKey forLong(Context ctx)
    {
        ctx.getClass();
        PrefKeys.firebaseId.getClass();
        var p = ctx.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        p.getClass();
        var v = (String) PrefKeys.firebaseId.read(p);
        // Any Number default is widened to long, so an Integer default works as well.
        return new PrefKey(v + "_" + (String) name, ((Number) defaultValue).longValue(), 1);
    }

    public PrefKey forString(Context ctx)
    {
        ctx.getClass();
        PrefKeys.firebaseId.getClass();
        var p = ctx.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        p.getClass();
        var v = (String) PrefKeys.firebaseId.read(p);
        return new PrefKey(v + "_" + (String) name, (String) defaultValue, 2);
    }
}
