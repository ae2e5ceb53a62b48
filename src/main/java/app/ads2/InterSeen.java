/*
 * Value type holding one int amount. Equality, hash and text form all depend only on amount, so
 * InterSeen(3) equals any other InterSeen(3), hashes to 3 and prints as InterSeen(amount=3).
 */
package app.ads2;

import ads.AdErrorFactory;

public final class InterSeen extends AdErrorFactory {

    public final int amount;

    public InterSeen(int amount) {
        this.amount = amount;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null.
        if (!(o instanceof InterSeen)) return false;
        InterSeen the = (InterSeen) o;
        return amount == the.amount;
    }

    @Override
    public final int hashCode() {
        return amount;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("InterSeen(amount=");
        return sb.append(amount).append(")").toString();
    }
}
