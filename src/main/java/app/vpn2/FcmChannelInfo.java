/*
 * Immutable value holding the name, importance level and description used to create one Android
 * notification channel, with equality, hashing and text form all computed over those three fields.
 */
package app.vpn2;

public final class FcmChannelInfo
{
    public final String name;
    public final int importance;
    public final String description;

    public FcmChannelInfo(String name, int importance, String description)
    {
        this.name = name;
        this.importance = importance;
        this.description = description;
    }

    @Override
    public final boolean equals(Object o)
    {
        // Identical references are equal at once; otherwise the other object must be an
        // FcmChannelInfo that matches in name, importance and description.
        if(this != o) {
            if(!(o instanceof FcmChannelInfo)) return false;
            var other = (FcmChannelInfo) o;
            return name.equals(other.name) && importance == other.importance && description.equals(other.description);
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return (name.hashCode() * 31 + Integer.hashCode(importance)) * 31 + description.hashCode();
    }

    @Override
    public final String toString()
    {
        return new StringBuilder().append("FcmChannelInfo(name=").append(name).append(", importance=").append(importance).append(", description=").append(description).append(")").toString();
    }
}
