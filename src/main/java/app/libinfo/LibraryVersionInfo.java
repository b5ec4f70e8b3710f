/*
 * Builds a user-agent string from library name/version pairs. The fixed set given at construction
 * is joined once, and each getUserAgent call appends the registrar's currently registered versions
 * when there are any.
 */
package app.libinfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionInfo implements InsetDispatchResult {

    public final String libraries;
    public final LibraryVersionRegistrar versionRegistry;

    public LibraryVersionInfo(Set<ReviewFragment> libraries,
                              LibraryVersionRegistrar versionRegistry) {
        this.libraries = joinLibraries(libraries);
        this.versionRegistry = versionRegistry;
    }

    @Override
    public String getUserAgent() {
        LibraryVersionRegistrar registrar = versionRegistry;
        Set<?> components;
        // Emptiness is checked on the registrar's versions set while holding its lock.
        synchronized (registrar.versions) {
            components = Collections.unmodifiableSet(registrar.versions);
        }
        if (components.isEmpty()) {
            return libraries;
        }
        // With fixed "a/1" and registered "b/2", the result is "a/1 b/2".
        return libraries + ' ' + joinLibraries(registrar.getRegisteredVersions());
    }

    /**
     * Joins entries as name/version separated by single spaces in the set's iteration order, with
     * no trailing space; an empty set yields an empty string.
     */
    public static String joinLibraries(Set<ReviewFragment> libraries) {
        StringBuilder sb = new StringBuilder();
        Iterator<ReviewFragment> it = libraries.iterator();
        while (it.hasNext()) {
            ReviewFragment info = it.next();
            sb.append(info.getLibraryName());
            sb.append('/');
            sb.append(info.getVersion());
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
