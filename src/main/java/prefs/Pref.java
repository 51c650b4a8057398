/*
 * Wraps one preference key and its typed default; read builds the stored key and picks the getter
 * from the default's runtime type.
 */
package prefs;

import android.content.SharedPreferences;

/**
 * A preference key with its default value, read from the Flutter plugin's preference file,
 * which stores every key with the "flutter." prefix. The default's type chooses the getter:
 * Boolean, Long (Flutter stores whole numbers as longs) or String.
 */
public abstract class Pref
{
    public final String name;
    public final Object defaultValue;

    public Pref(String name, Object defaultValue)
    {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public Object read(SharedPreferences prefs)
    {
        var key = "flutter." + name;
        if(defaultValue instanceof Boolean) return prefs.getBoolean(key, (Boolean) defaultValue);
        // An Integer default such as 0 instead of 0L is not a Long and falls through to the
        // exception, as does a null default.
        if(defaultValue instanceof Long) return prefs.getLong(key, (Long) defaultValue);
        if(defaultValue instanceof String) return prefs.getString(key, (String) defaultValue);
        throw new IllegalArgumentException("Unsupported default for " + name);
    }
}
