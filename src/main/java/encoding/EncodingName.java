/*
 * Value type wrapping an encoding name. It rejects null, compares and hashes by the name alone,
 * and prints as Encoding{name="..."}.
 */
package encoding;

import app.text.CommonHelpers;

public final class EncodingName {

    public final String name;

    public EncodingName(String str) {
        if (str == null) {
            throw new NullPointerException("name is null");
        }
        this.name = str;
    }

    @Override
    public String toString() {
        return CommonHelpers.appendTwoStrings(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodingName)) {
            return false;
        }
        return this.name.equals(((EncodingName) obj).name);
    }

    @Override
    public int hashCode() {
        // XOR with 1000003 changes every hash by the same bits, so equal names still give equal
        // hashes.
        return this.name.hashCode() ^ 1000003;
    }
}
