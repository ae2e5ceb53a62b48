/*
 * Builds a space-separated "name/version" string for a fixed set of libraries at construction, and
 * on describe appends whatever the shared registry holds at that moment.
 */
package app.versions;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionReport {
    public final String libraryVersions;
    public final LibraryVersionRegistry registry;

    public LibraryVersionReport(Set libraryVersions, LibraryVersionRegistry registry) {
        this.libraryVersions = joinLibraryVersions(libraryVersions);
        this.registry = registry;
    }

    /**
     * Example: entries (a,1) and (b,2) give "a/1 b/2". Order follows the set's iterator, a space
     * goes only between entries, and an empty set gives "".
     */
    public static String joinLibraryVersions(Set libraryVersions) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = (LibraryVersion) iterator.next();
            String name = version.libraryName;
            builder.append(name);
            builder.append('/');
            builder.append(version.version);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    public final String describe() {
        LibraryVersionRegistry registry = this.registry;
        String libraries;
        synchronized (registry.libraries) {
            // Holds the registry's set lock so the emptiness check and the join see the same
            // contents; getLibraries takes that lock again, which Java's reentrant monitors allow.
            // With base "a/1" and a registry holding (c,3), the result is "a/1 c/3"; an empty
            // registry returns the base unchanged.
            libraries = Collections.unmodifiableSet(registry.libraries).isEmpty() ? this.libraryVersions : this.libraryVersions + " " + joinLibraryVersions(registry.getLibraries());
        }
        return libraries;
    }
}
