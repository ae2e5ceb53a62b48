/*
 * Value object pairing a library name with a version string, compared and hashed on both fields.
 */
package app.versions;

import app.text.CommonHelpers;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is null-checked; a null version fails at construction with "Null version".
        if (version == null) {
            throw new NullPointerException("Null version");
        } else {
            this.version = version;
        }
    }

    public final boolean equals(Object obj) {
        if (obj == this) return true;
        else if (!(obj instanceof LibraryVersion)) return false;
        else {
            LibraryVersion libVersion = (LibraryVersion) obj;
            String str = libraryName;
            String str2 = libVersion.libraryName;
            // Equal only when both fields match; the name is compared first and the version only
            // if the names agree.
            if (str.equals(str2)) {
                str = version;
                if (str.equals(libVersion.version)) return true;
            }
            return false;
        }
    }

    public final int hashCode() {
        // XOR and multiplication by 1000003 mix the two field hashes, so equal objects hash alike,
        // as equals requires.
        return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
    }

    public final String toString() {
        String l = libraryName;
        // The prefix and name are built here; the version and closing brace are handed to
        // CommonHelpers.appendTwoStrings.
        return CommonHelpers.appendTwoStrings(
                new StringBuilder("LibraryVersion{libraryName=").append(l).append(", version="),
                version,
                "}"
        );
    }
}
