/*
 * Typed preference key over the base Pref class, where kind selects how a stored value is read.
 * Keys of kinds 0 to 2 read through the base class. Keys of the other kinds become readable only
 * after forBoolean, forLong or forString derives a new key of kind 0, 1 or 2, whose name is
 * prefixed with the Firebase id read from the FlutterSharedPreferences file.
 */
package app.vpn2;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.Pref;

// kind: 0 = boolean, 1 = long, 2 = string; kinds 3 to 5 cannot be read here
public final class PrefKey extends Pref
{
    public final int kind;

    public PrefKey(String name, Object defaultValue, int kind)
    {
        super(name, defaultValue);
        this.kind = kind;
    }

    @Override
    public Object read(SharedPreferences prefs)
    {
        switch(kind)
        {
            // The getClass call throws NullPointerException when prefs is null, before the
            // unsupported-kind exception is reached.
            case 3: prefs.getClass(); throw new UnsupportedOperationException();
            case 4: prefs.getClass(); throw new UnsupportedOperationException();
            case 5: prefs.getClass(); throw new UnsupportedOperationException();
            default: return super.read(prefs);
        }
    }

    // The returned key is prefixed with the stored Firebase id
    public PrefKey forBoolean(Context context)
    {
        PrefKeys.firebaseId.getClass();
        var prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        prefs.getClass();
        var firebaseId = (String) PrefKeys.firebaseId.read(prefs);
        // Example: with a stored id abc and the name PROTOCOL, the new key is abc_PROTOCOL. The
        // cast throws ClassCastException unless the default is a Boolean.
        return new PrefKey(firebaseId + "_" + (String) name, (Boolean) defaultValue, 0);
    }

    public PrefKey forLong(Context context)
    {
        context.getClass();
        PrefKeys.firebaseId.getClass();
        var prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        prefs.getClass();
        var firebaseId = (String) PrefKeys.firebaseId.read(prefs);
        // Number.longValue accepts any numeric default, so an Integer default is widened rather
        // than rejected.
        return new PrefKey(firebaseId + "_" + (String) name, ((Number) defaultValue).longValue(), 1);
    }

    public PrefKey forString(Context context)
    {
        context.getClass();
        PrefKeys.firebaseId.getClass();
        var prefs = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        prefs.getClass();
        var firebaseId = (String) PrefKeys.firebaseId.read(prefs);
        return new PrefKey(firebaseId + "_" + (String) name, (String) defaultValue, 2);
    }
}
