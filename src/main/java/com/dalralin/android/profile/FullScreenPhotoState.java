/*
 * Immutable wrapper around one visibility flag; equality and hashing depend only on that flag.
 */
package com.dalralin.android.profile;

public final class FullScreenPhotoState {
    public final boolean isAiVisible;

    public FullScreenPhotoState(boolean isAiVisible) {
        this.isAiVisible = isAiVisible;
    }

    @Override
    public final int hashCode() {
        // Uses the same values as Boolean.hashCode, so equal instances hash equally: 1231 when
        // visible and 1237 when not.
        return this.isAiVisible ? 1231 : 1237;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }

        if(!(other instanceof FullScreenPhotoState)) {
            return false;
        }

        return this.isAiVisible == ((FullScreenPhotoState)other).isAiVisible;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("FullScreenPhotoStateUi(isAiVisible=");
        sb.append(this.isAiVisible);
        sb.append(")");
        return sb.toString();
    }
}
