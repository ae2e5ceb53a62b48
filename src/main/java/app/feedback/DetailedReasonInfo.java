/*
 * Immutable value pairing a label string resource id with a numeric reason id, compared by both
 * fields.
 */
package app.feedback;

public final class DetailedReasonInfo {
    public final int backendReasonId;
    public final int nameResId;

    /**
     * The first argument is the name resource and the second is the reason id, the reverse of the
     * order in which the fields are declared.
     */
    public DetailedReasonInfo(int i, int i2) {
        this.nameResId = i;
        this.backendReasonId = i2;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DetailedReasonInfo)) {
            return false;
        }
        DetailedReasonInfo detailedReasonInfo = (DetailedReasonInfo) obj;
        return this.nameResId == detailedReasonInfo.nameResId && this.backendReasonId == detailedReasonInfo.backendReasonId;
    }

    public final int hashCode() {
        // With nameResId 3 and backendReasonId 10 this gives 3*31+10 = 103, and it uses the same
        // two fields as equals.
        return (this.nameResId * 31) + this.backendReasonId;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DetailedReasonInfo(nameResId=");
        sb.append(this.nameResId);
        sb.append(", backendReasonId=");
        return sb.append(this.backendReasonId).append(")").toString();
    }
}
