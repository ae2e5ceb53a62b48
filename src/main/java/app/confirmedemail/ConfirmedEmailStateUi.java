/*
 * Immutable UI state holding one coin count, with value equality. Two instances are equal exactly
 * when their coins match, and the hash code is the count itself.
 */
package app.confirmedemail;

public final class ConfirmedEmailStateUi
{
    public final int coins;

    public ConfirmedEmailStateUi(int i)
    {
        this.coins = i;
    }

    public final boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ConfirmedEmailStateUi))
        {
            return false;
        }
        ConfirmedEmailStateUi other = (ConfirmedEmailStateUi) obj;
        return this.coins == other.coins;
    }

    public final int hashCode()
    {
        return this.coins;
    }

    public final String toString()
    {
        // Renders, for example, coins 5 as ConfirmedEmailStateUi(coins=5).
        StringBuilder sb = new StringBuilder("ConfirmedEmailStateUi(coins=");
        return sb.append(this.coins).append(")").toString();
    }
}
